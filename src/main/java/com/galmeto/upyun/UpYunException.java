/*
 * Checked exception that carries an UpYun error code and message. Callers may fill in optional
 * request details through public fields after construction.
 */
package com.galmeto.upyun;

public final class UpYunException extends Exception {
	public int code;
	public String message;
	
	// Additional information maybe included.
	public String url;
	public long time;
	public String signString;
	public boolean isSigned;
	
	public UpYunException(int code, String message) {
		this.code = code;
		this.message = message;
	}
	
	@Override
	public final String toString() {
		
		// Null string fields are left out, but code, time and isSigned always appear. For example,
		// code 401 with message "x" gives "UpYunException [code=401, message=x, time=0,
		// isSigned=false]".
		StringBuilder sb = new StringBuilder("UpYunException [code=").append(code).append(", ");
		
		if (message != null)
			sb.append("message=").append(message).append(", ");
		
		if (url != null)
			sb.append("url=").append(url).append(", ");
		
		sb.append("time=").append(time).append(", ");
		
		if (signString != null)
			sb.append("signString=").append(signString).append(", ");
		
		return sb.append( "isSigned=").append(isSigned).append(']').toString();
	}
}
