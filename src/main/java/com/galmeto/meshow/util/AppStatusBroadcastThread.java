/*
 * Every 3 seconds, broadcasts whether the service is in the foreground, on the action the status
 * receiver listens for; any exception, an interrupt included, ends the loop.
 */
package com.galmeto.meshow.util;

import android.content.Intent;

final class AppStatusBroadcastThread extends Thread {
	final AppStatusService service;
	AppStatusBroadcastThread(AppStatusService service) {
		this.service = service;
	}
	
	@Override
	public final void run() {
		try {
			while (true) {
				Thread.sleep(3000L);
				
				Intent broadcast = new Intent("com.galmeto.meshow.util.AppStatusBroadscast");
				broadcast.putExtra("isForeground",
						AppStatusService.isForeground(service));
				service.sendBroadcast(broadcast);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
