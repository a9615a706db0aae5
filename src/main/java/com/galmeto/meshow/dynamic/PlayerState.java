/*
 * Mp3StreamPlayer states. BufferCheckTask sets Retrieving whenever input stalls.
 */
package com.galmeto.meshow.dynamic;

public enum PlayerState
{
    Retrieving, Stopped, Playing
}
