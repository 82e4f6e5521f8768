// Stand-in for the GCM client library's registrar (not served by a reachable registry): a plain
// push service where nothing registers by itself; a registration id arrives only through a
// REGISTRATION intent handed to GCMBaseIntentService.
package com.google.android.gcm;

import android.content.Context;
import android.util.Log;

public final class GCMRegistrar {
    static final String PREFERENCES = "com.google.android.gcm";
    static final String PROPERTY_REG_ID = "regId";

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        // Only logs here; the library sends a registration request to the push service.
        Log.i("GCMRegistrar", "Registration requested; no push service answers here");
    }
}
