/*
 * Mutable record of one server request, keyed by the operation code fixed at construction and
 * carrying a title, payload, result codes, timing values, tag and message. equals and hashCode use
 * the same six fields (operation, code, subCode, timestamp, elapsed and tag), so tasks that match
 * on those act as the same key in hash-based collections even when payload, title, mode or message
 * differ.
 */
package com.galmeto.meshow.model;

public final class ServerTask {

	public static int STATUS_IDLE = 0;
	public static int STATUS_RUNNING = 1;
	public static int STATUS_DONE = 2;
	public static int STATUS_FAILED = 3;

	private String title;

	private int operation;

	/**
	 * New tasks begin in STATUS_IDLE; setMode stores any int, not only the four STATUS values.
	 */
	private int mode = STATUS_IDLE;

	private Object payload;

	private long timestamp;

	private long elapsed;

	private int code;

	private int subCode;

	private String tag;

	private String message;

	public ServerTask(int operation) {
		this.operation = operation;
	}

	public final String getTitle() {
		return title;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final void setPayload(Object payload) {
		this.payload = payload;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final Object getPayload() {
		return payload;
	}

	public final void setSubCode(int subCode) {
		this.subCode = subCode;
	}

	public final void setElapsed(long elapsed) {
		this.elapsed = elapsed;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final int getCode() {
		return code;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final int getSubCode() {
		return subCode;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	@Override
	public final boolean equals(Object object) {
		if (object instanceof ServerTask) {
			ServerTask task = (ServerTask) object;

			if (task.operation == this.operation && task.code == this.code
					&& task.subCode == this.subCode && task.timestamp == this.timestamp
					&& task.elapsed == this.elapsed) {

				// Null-safe tag comparison: two null tags match, and a null tag never matches a
				// non-null one.
				if (task.tag == null ? this.tag == null : task.tag.equals(this.tag)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public final int hashCode() {
		int result = operation;
		result = 31 * result + code;
		result = 31 * result + subCode;
		// A long is folded to an int by XORing its high and low halves; for example, timestamp
		// 1L<<32 folds to 1.
		result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
		result = 31 * result + (int) (elapsed ^ (elapsed >>> 32));
		result = 31 * result + (tag == null ? 0 : tag.hashCode());
		return result;
	}

	public final long getElapsed() {
		return elapsed;
	}

	public final String getTag() {
		return tag;
	}

	public final String getMessage() {
		return message;
	}

	public final int getOperation() {
		return operation;
	}

	public final int getMode() {
		return mode;
	}

	@Override
	public final String toString() {
		// Only the operation is printed, so tasks with different codes look alike in logs.
		return "ServerTask:[operation=" + operation + "]";
	}
}
