/*
 * Opens SerialsActivity with an empty "payload" extra and closes itself, so back never returns
 * here.
 */
package com.tv.indiantvchannels;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LauncherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it = new Intent(this, SerialsActivity.class);
		it.putExtra("payload", "");
		startActivity(it);
		finish();
	}
}
