// Stand-in for the YouTube player library's initialization result (not served by a reachable registry).
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public enum YouTubeInitializationResult {
    SERVICE_VERSION_UPDATE_REQUIRED, INTERNAL_ERROR;

    public boolean isUserRecoverableError() {
        // Only two values here; the library's enum has more, some also recoverable.
        return this == SERVICE_VERSION_UPDATE_REQUIRED;
    }

    /** Asks the user to update the player app; the activity gets the result under requestCode. */
    public Dialog getErrorDialog(final Activity activity, final int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("The video player needs an update (" + this + ")")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.google.android.youtube")), requestCode);
                    }
                })
                .create();
    }
}
