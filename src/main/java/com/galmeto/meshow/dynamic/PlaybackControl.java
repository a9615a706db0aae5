/*
 * Empty callback interface; Mp3StreamPlayer holds an optional instance of it that PlaybackHandler
 * checks.
 */
package com.galmeto.meshow.dynamic;

public interface PlaybackControl
{
}
