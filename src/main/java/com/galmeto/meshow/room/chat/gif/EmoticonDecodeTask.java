package com.galmeto.meshow.room.chat.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;

import com.galmeto.meshow.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodes a GIF stream into frames with the platform's decoder, off the calling thread. An
 * animated GIF is sampled every FRAME_TIME ms of its duration; a still picture gives one frame
 * with delay 0. Status 1: the stream could not be read; 2: the data is no picture.
 */
public final class EmoticonDecodeTask extends Thread {
	private static final String TAG = EmoticonDecodeTask.class.getSimpleName();
	private static final int FRAME_TIME = 100;
	private InputStream stream;
	private EmoticonParseListener listener;

	public EmoticonDecodeTask(InputStream stream, EmoticonParseListener listener) {
		this.stream = stream;
		this.listener = listener;
	}

	@Override
	public final void run() {
		byte[] data;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = stream.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			data = out.toByteArray();
		} catch (IOException e) {
			Logger.error(TAG, "read failed " + e);
			listener.onParseFailed(1);
			return;
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		ArrayList frames = new ArrayList();
		Movie movie = Movie.decodeByteArray(data, 0, data.length);
		if (movie != null && movie.duration() > 0 && movie.width() > 0 && movie.height() > 0) {
			int duration = movie.duration();
			for (int time = 0; time < duration; time += FRAME_TIME) {
				Bitmap bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
				movie.setTime(time);
				movie.draw(new Canvas(bitmap), 0, 0);
				frames.add(new EmoticonFrame(bitmap, Math.min(FRAME_TIME, duration - time)));
			}
		} else {
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null) {
				frames.add(new EmoticonFrame(bitmap, 0));
			}
		}
		if (frames.size() == 0) {
			listener.onParseFailed(2);
		} else {
			listener.onParseComplete(frames);
		}
	}
}
