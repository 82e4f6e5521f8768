/*
 * Shows the "payload" string from the launching intent as HTML, with a button that closes the
 * screen.
 */
package com.tv.indiantvchannels;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class NotificationBox extends Activity {

    private String message;
    private TextView noti_msg;
    private Button dissmiss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_dialog);

        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        message = getIntent().getExtras().getString("payload");

        noti_msg = (TextView) findViewById(R.id.data);
        dissmiss = (Button) findViewById(R.id.dissmiss);
        // An empty payload leaves the TextView with the text from its layout.
        if (!message.equals("")) {
            noti_msg.setText(Html.fromHtml(message));
        }

        dissmiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
