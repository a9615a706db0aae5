package com.galmeto.meshow.room.mode;

/**
 * A saved voice note: the file the recorder wrote and its length in seconds.
 */
public final class RecordData {
	private String filePath;
	private long duration;

	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public final String getPath() {
		return filePath;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}

	public final long getDuration() {
		return duration;
	}

	@Override
	public String toString() {
		return filePath + " (" + duration + " s)";
	}
}
