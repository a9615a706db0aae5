package com.galmeto.meshow.room.mode;

/**
 * Wrapper class for media item to send if necessary.
 */
public final class UploadFile {
	int fileType;
	String filePath;
	int mediaDuration;
	boolean uploaded;

	public UploadFile() {
	}

	public UploadFile(String fp, int ft, int md, boolean ud) {
		fileType = ft;
		filePath = fp;
		mediaDuration = md;
		uploaded = ud;
	}
	/**
	 * mediaDuration stays 0 here, for files that carry no duration.
	 */
	public UploadFile(String fp, int ft, boolean ud) {
		fileType = ft;
		filePath = fp;
		uploaded = ud;
	}
}
