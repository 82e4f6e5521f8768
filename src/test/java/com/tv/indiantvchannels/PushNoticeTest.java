/*
 * Drives GCMIntentService with the intents the push service sends, then follows the result into
 * the app. A message becomes a notification whose intent opens SerialsActivity, which moves on to
 * NotificationBox. A registration id reaches the backend on the next SerialsActivity start.
 */
package com.tv.indiantvchannels;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushNoticeTest extends AppHarness {

    private static void push(Intent intent) {
        // The GCM base service is an IntentService, so it handles the intent off the main thread;
        // hence the await calls.
        Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void aPushMessageIsNotifiedAndOpensInTheNoticeBox() throws Exception {
        backend();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "<b>New</b> episode"));
        await(() -> shadowOf(manager).size() == 1);
        assertEquals("<b>New</b> episode", Utils.notiMsg);
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        // The saved intent is the one onMessage built, carrying the message as "payload".
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        SerialsActivity channels = Robolectric.buildActivity(SerialsActivity.class, open).setup().get();
        NotificationBox box = next(channels, NotificationBox.class);
        // The b tags are gone from the shown text.
        assertEquals("New episode", ((TextView) box.findViewById(R.id.data)).getText().toString());
        // Dismiss should finish the box.
        box.findViewById(R.id.dissmiss).performClick();
        await(box::isFinishing);
    }

    @Test
    public void aRegistrationIdFromThePushServiceIsSentToTheBackend() throws Exception {
        backend();
        push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42"));
        await(() -> Utils.registrationId.equals("reg-42"));
        start(SerialsActivity.class, "payload", "");
        await(() -> Global.registered);
        // regId now carries the id that onRegistered stored.
        assertEquals("{regId=reg-42, password=1, email=, packagename=com.tv.indiantvchannels}\n",
                Files.readString(new File(data, "registrations.txt").toPath()));
    }
}
