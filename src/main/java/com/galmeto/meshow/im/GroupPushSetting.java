package com.galmeto.meshow.im;

/**
 * Holds a group's push type, a timestamp and the group owner's id, with no logic of its own.
 * The fields start at zero.
 */
final class GroupPushSetting
{
  int pushType;
  long timestamp;
  long ownerId;
  
  final MucGroupManager manager;
  
  GroupPushSetting(MucGroupManager manager)
  {
    this.manager = manager;
  }
}
