/*
 * Handles GCM callbacks for the sender id kept in Utils. A registration id is stored in
 * Utils.registrationId. Each push message is stored in Utils.notiMsg and flagged in
 * Utils.notificationReceived. It is then posted as a notification that opens SerialsActivity with
 * the message as its "payload" extra. Errors are only logged.
 */
package com.tv.indiantvchannels;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives push messages and registration results from GCM.
 */
public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super(Utils.GCMSenderId);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i("GCMIntentService", "Device registered: " + registrationId);
		Utils.registrationId = registrationId;
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		Log.i("GCMIntentService", "Received message: " + message);
		Utils.notiMsg = message;
		Utils.notificationReceived = true;

		Intent open = new Intent(context, SerialsActivity.class);
		open.putExtra("payload", message);
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 and the same target mean every message reuses one pending intent, and
		// FLAG_UPDATE_CURRENT swaps in the newest payload.
		PendingIntent pending = PendingIntent.getActivity(context, 0, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel that already exists changes nothing, so this can run on every
		// message.
		manager.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
		Notification notification = new Notification.Builder(context, "push")
				.setSmallIcon(R.drawable.waiting)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(pending)
				.setAutoCancel(true)
				.build();
		// The fixed id 0 makes a new message replace the previous notification instead of adding
		// another.
		manager.notify(0, notification);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.e("GCMIntentService", "Received error: " + errorId);
	}
}
