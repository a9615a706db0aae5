package com.galmeto.meshow.im;

/**
 * Holds a count and two timestamps with no logic of its own. The fields start at zero.
 */
final class PendingRequest
{
  int count;
  long timestamp;
  long lastTimestamp;
  
  final MucGroupManager manager;
  
  PendingRequest(MucGroupManager manager)
  {
    this.manager = manager;
  }
}
