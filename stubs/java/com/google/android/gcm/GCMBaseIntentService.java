// Stand-in for the GCM client library's base service (not served by a reachable registry): hands a
// RECEIVE intent to onMessage, and a REGISTRATION intent's id to onRegistered (stored where
// GCMRegistrar.getRegistrationId reads it) or its error to onError.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService(String... senderIds) {
        // Sender ids are dropped here; the library keeps them for getSenderIds.
        super("GCMIntentService");
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onError(Context context, String errorId);

    @Override
    protected final void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
            onMessage(this, intent);
        } else if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
            String regId = intent.getStringExtra("registration_id");
            if (regId == null) {
                onError(this, intent.getStringExtra("error"));
                return;
            }
            getSharedPreferences(GCMRegistrar.PREFERENCES, MODE_PRIVATE).edit()
                    .putString(GCMRegistrar.PROPERTY_REG_ID, regId).commit();
            onRegistered(this, regId);
        }
    }
}
