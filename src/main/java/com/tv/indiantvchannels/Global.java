package com.tv.indiantvchannels;

public class Global {

	// Set by SerialsActivity from the connection state; every screen reads it
	public static boolean networkInfo = false;
	/**
	 * This becomes true once the backend registration succeeds, and tests wait on it.
	 */
	public static boolean registered = false;

	// Ad unit ids, filled from the version reply
	public static String ad_banner = "", ad_fullscreen = "";
}
