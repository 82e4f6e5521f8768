// Stand-in for the Appirater rating-prompt library (not served by a reachable registry): counts
// launches and, once due, asks the user to rate the app.
package com.sbstrm.appirater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class Appirater {
    private static final int LAUNCHES_UNTIL_PROMPT = 3;

    public static void appLaunched(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("appirater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshow", false)) return;
        int launches = prefs.getInt("launches", 0) + 1;
        prefs.edit().putInt("launches", launches).commit();
        // This prompts on the launch count alone, fixed at three here, while the library also
        // waits a set number of days from first launch.
        if (launches < LAUNCHES_UNTIL_PROMPT) return;

        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, please take a moment to rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                        prefs.edit().putBoolean("dontshow", true).commit();
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putInt("launches", 0).commit();
                    }
                })
                .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshow", true).commit();
                    }
                })
                .show();
    }
}
