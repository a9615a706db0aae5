/*
 * Holds the item holders for the left and right halves of one family honor row; both are created
 * up front.
 */
package com.galmeto.meshow.family;

final class FamilyHonorHolder
{
  final FamilyHonor honor;
  FamilyHonorItemHolder leftHolder;
  FamilyHonorItemHolder rightHolder;

  FamilyHonorHolder(FamilyHonor honor)
  {
    this.honor = honor;
    this.leftHolder = new FamilyHonorItemHolder(honor, (byte) 0);
    this.rightHolder = new FamilyHonorItemHolder(honor, (byte) 0);
  }
}
