/*
 * Fetches a room's data over HTTP on a background thread and broadcasts the outcome as a
 * MessageDispatcher event of type 123. run() builds the request URL from the room id, the
 * session's user id and fixed platform and version values; openStream connects, and on success the
 * body is parsed into ResponseData and dispatched. When the connection fails, openStream
 * dispatches the error event itself and run() does nothing more. The static isRunning flag is
 * shared by all instances and is set only through startFetch, not by calling run or start
 * directly.
 */
package com.galmeto.meshow.room;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.ServerConfig;
import com.galmeto.meshow.net.parser.ResponseData;
import com.galmeto.meshow.net.parser.ResponseParser;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;

public class StreamFetchThread extends Thread {
	
	private final static String LOG_TAG = StreamFetchThread.class.getSimpleName();
	private long roomId;
	private HttpURLConnection connection;
	private ResultListener listener;
	
	/**
	 * run() fetches only when roomId is above 0 and listener is non-null.
	 */
	public StreamFetchThread(long roomId, ResultListener listener) {
		this.roomId = roomId;
		this.listener = listener;
	}
	
	/**
	 * Static, so one flag covers every instance; startFetch sets it before the thread starts and
	 * run clears it when it ends.
	 */
	private static boolean isRunning;
	private static InputStream openStream(final String reqStr) {
    	HttpURLConnection connection = null;
    	InputStream stream = null;
		// currentStatus stays -1 unless a response code is read; status starts at 90 and becomes 0
		// only on HTTP 200.
		int currentStatus = -1;
    	int status = 90;
    	
    	// Failures map to status codes: socket errors 90, timeouts 91, other I/O errors 92; the
    	// two socket catches must come before IOException, which both extend, or the code does not
    	// compile.
    	try {
	    	URL url = new URL(reqStr);
	    	connection = (HttpURLConnection) url.openConnection();
	        connection.setConnectTimeout(20000);
	        connection.setReadTimeout(20000);
	        connection.setRequestProperty("Charset", "utf-8");
	        Logger.info(LOG_TAG, "connect...");
	        long connectTime = System.currentTimeMillis();
	    	connection.connect();
	    	Logger.info(LOG_TAG, "connect complete->" + (System.currentTimeMillis() - connectTime));
	    	currentStatus = connection.getResponseCode();            
	        if(currentStatus == HttpURLConnection.HTTP_OK) {
	        	status = 0;
	        	stream = connection.getInputStream();
	        	Logger.info(LOG_TAG, "getInputStream ->" + (System.currentTimeMillis() - connectTime));
	        } else {
	        	// A non-200 reply gives status 103, and the HTTP code travels in the event as
	        	// currentStatus.
	        	status = 103;
	        	stream = null;
	        	Logger.error(LOG_TAG, "status error----->" + (currentStatus));
	        }
		} catch (SocketException e) {
			e.printStackTrace();
			status = 90;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			status = 91;
		} catch (IOException e) {
			e.printStackTrace();
			status = 92;
		}
    	
    	// On failure the connection is closed and the error event is dispatched here, so a null
    	// return means the error has already been reported.
    	if (status != 0) {
    		if (connection != null) {
    			connection.disconnect();
    		}
    		MessageDispatcher.getInstance().dispatch(new MessageEvent(123, status, currentStatus, null, null, null));
    	}

    	// On success the connection stays open so the caller can read the stream.
    	return stream;
    }
	
	public static boolean isRunning() {
		return isRunning;
	}
	
	public final void startFetch() {
		isRunning = true;
		start();
	}

	public void run() {
		if (roomId > 0 && listener != null) {
			// The URL goes through ServerConfig.rewrite before it is opened; platform 2 and
			// softVersion 10027 are fixed values.
			InputStream inputStream = openStream(ServerConfig.rewrite("http://room.example/?roomId=" + String.valueOf(roomId)
					+ "&userId=" + String.valueOf(UserSession.getInstance().getUserId())
					+ "&platform=" + String.valueOf(2)
					+ "&softVersion=" + String.valueOf(10027)));
			if (inputStream != null) {
				ResponseData data = new ResponseData();
				// The parser's return value becomes the event status; the error code and message
				// come from the filled ResponseData, which is also attached to the event.
				int status = ResponseParser.parse(inputStream, data);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(123, status, data.getErrorCode(), data.getMessage(), null, data));

				try {
					inputStream.close();
					if (connection != null) {
						connection.disconnect();
					}
					connection = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached whether the fetch was skipped, failed to connect or completed, so isRunning
		// returns to false.
		isRunning = false;
	}
	
}
