package com.tv.indiantvchannels;

import android.app.Activity;
import android.util.Log;

/**
 * Logs an uncaught exception with its stack trace, then ends the process.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Activity myContext;

	public ExceptionHandler(Activity context) {
		myContext = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		// Logging comes before the kill, since nothing runs after it. The throwable is passed so
		// the stack trace is kept.
		Log.e("ExceptionHandler", "Uncaught exception in " + myContext.getClass().getSimpleName(), exception);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
