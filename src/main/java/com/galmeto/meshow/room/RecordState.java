/*
 * Recording state shared by the recorder and its handler: RECORDING once a recording has been
 * prepared, STOP when it has ended or the countdown forced it to end.
 */
package com.galmeto.meshow.room;

public enum RecordState {
	RECORDING, STOP;
}
