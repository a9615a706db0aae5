/*
 * Caches the icon, type text and rank text views of one honor item; the byte argument is ignored
 * and only reaches the private constructor.
 */
package com.galmeto.meshow.family;

import android.widget.ImageView;
import android.widget.TextView;

final class FamilyHonorItemHolder
{
  ImageView icon;
  TextView typeText;
  TextView rankText;
  final FamilyHonor honor;

  private FamilyHonorItemHolder(FamilyHonor honor)
  {
    this.honor = honor;
  }

  FamilyHonorItemHolder(FamilyHonor honor, byte marker)
  {
    this(honor);
  }
}
