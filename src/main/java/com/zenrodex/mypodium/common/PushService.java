/*
 * Keeps one background thread per service instance that requests the poll endpoint, reads the body
 * line by line and hands each non-empty line to the main thread to post as a notification.
 * onDestroy clears the shared volatile flag and interrupts the thread; a failed request waits two
 * seconds and retries.
 */
package com.zenrodex.mypodium.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zenrodex.mypodium.R;
import com.zenrodex.mypodium.Welcome_Logo_Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Push listener. While started it long-polls the push server (system property "push_server") for
 * the device id saved in the "PushService" preferences, and posts each push as notification 0,
 * whose tap opens Welcome_Logo_Activity with "isPushNotification".
 */
public class PushService extends Service {

	private static final String CHANNEL_ID = "push";

	private Handler handler;
	private Thread thread;
	/**
	 * Volatile because onDestroy writes it on the main thread while the poll thread reads it.
	 */
	private volatile boolean listening;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Repeated start commands leave the running thread alone, so only one poll loop runs.
		if (thread == null) {
			listening = true;
			thread = new Thread() {
				public void run() {
					listen();
				}
			};
			thread.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		listening = false;
		if (thread != null) {
			// The interrupt ends the loop at once only while it sleeps after a failure; otherwise
			// the loop stops at its next flag check.
			thread.interrupt();
			thread = null;
		}
		super.onDestroy();
	}

	private void listen() {
		String server = System.getProperty("push_server", "http://localhost:18081/");
		while (listening) {
			// Read on each round, so a newly saved device id is used by the next poll; until one
			// is saved it is empty.
			String deviceID = getSharedPreferences("PushService", MODE_PRIVATE).getString("deviceID", "");
			try {
				URL url = new URL(server + "poll?device=" + URLEncoder.encode(deviceID, "UTF-8"));
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				// A poll that stays silent for 30 seconds throws SocketTimeoutException, an
				// IOException, so it waits the retry delay before reconnecting.
				conn.setReadTimeout(30000);
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				String line;
				// When the server ends the response, the loop falls through and the next round
				// reconnects without delay.
				while ((line = reader.readLine()) != null) {
					if (line.length() > 0 && listening) {
						final String message = line;
						// Posted to the main looper so the notification is built on the main
						// thread.
						handler.post(new Runnable() {
							public void run() {
								showNotification(message);
							}
						});
					}
				}
				reader.close();
				conn.disconnect();
			} catch (IOException e) {
				// server not reachable: try again a little later
				try {
					Thread.sleep(2000);
				} catch (InterruptedException ie) {
					return;
				}
			}
		}
	}

	private void showNotification(String message) {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Intent intent = new Intent(this, Welcome_Logo_Activity.class);
		intent.putExtra("isPushNotification", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT keeps a single pending intent whose extras are
		// refreshed each time.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.APP_NAME), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(getString(R.string.APP_NAME))
				.setContentText(message)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		// Every push uses id 0, so a new message replaces the notification of the one before.
		nm.notify(0, builder.build());
	}
}
