/*
 * Three room flag states; when the subscription button refreshes, only HASADD counts as set.
 */
package com.galmeto.meshow.room;

public enum FollowState
{
	NONE, 
	
	HASADD,
	
	NOADD
}
