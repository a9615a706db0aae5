/*
 * Completion callback shared by IM operations: type names the operation, code its result, and
 * results any operation-specific values.
 */
package com.galmeto.meshow.im;

public abstract interface ResultCallback
{
  public abstract void onResult(ImMessageType type, int code, Object... results);
}
