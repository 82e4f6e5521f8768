/*
 * Holds process-wide static values: the GCM sender id and registration endpoint read by
 * SerialsActivity, plus notification fields and a registration id that start empty.
 */
package com.tv.indiantvchannels;

import android.app.Application;

public class Utils extends Application {

		// Details for GCM
		public static String GCMSenderId = "YOUR_GCM_SENDER_ID";

		public static String AdminURL = "http://tvapp.example//applicationfile/gcm/register.php";
		
		
		public static String notiTitle = "", notiType = "", notiMsg = "", notiUrl = "";
		public static boolean notificationReceived = false;
		public static String registrationId = "";
		
		

}
