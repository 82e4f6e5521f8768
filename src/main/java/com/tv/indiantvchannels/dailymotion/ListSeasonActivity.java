/*
 * Shows the seasons of one serial. onCreate takes the serial id and three links from the launching
 * intent, adds a banner ad and builds a blocking alert dialog. It starts Prepare1 only when
 * Global.networkInfo is true. Prepare1 posts the id to channel_link2 and parses a 200 response
 * with MyXMLHandler off the main thread. Back on the main thread it either shows the alert or
 * attaches a ListAdapter to the list view. onBackPressed sends the static links back to
 * ListSerialsActivity so the serial list can be rebuilt.
 */
package com.tv.indiantvchannels.dailymotion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.tv.indiantvchannels.Global;
import com.tv.indiantvchannels.MyXMLHandler;
import com.tv.indiantvchannels.R;
import com.tv.indiantvchannels.SerialsActivity;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ListSeasonActivity extends Activity{

	LinearLayout adl;
	String responseText;
	ListView gv;
	ProgressDialog dialog;
	/**
	 * Set only by the two catches in doInBackground and never cleared; onPostExecute reads it to
	 * choose between the alert and the list, and a non-200 reply leaves it false.
	 */
	boolean exceptionOccurred = false;
	/**
	 * HTTP status of the post; it stays 0 when execute throws, and both reading the body and
	 * parsing run only when it is 200.
	 */
	int status = 0;
	Button enable;
	AlertDialog alertDialog_message;
	/**
	 * Static, so the values outlive this instance; each onCreate overwrites them from the intent
	 * extras, and onBackPressed passes the three links back unchanged.
	 */
	public static String ser_id,channel_link,channel_link2,channel_link3;
	/**
	 * Recreated as empty lists on every onCreate; being public and static, they can be reached
	 * without a reference to this activity.
	 */
	public static ArrayList<String> season,thumbnail;
	TextView tv_data,tv_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main2);

		gv = (ListView) findViewById(R.id.maingridview);

		ser_id = getIntent().getExtras().getString("ser_id");
		channel_link2 = getIntent().getExtras().getString("channel_link2");
		channel_link = getIntent().getExtras().getString("channel_link");
		channel_link3 = getIntent().getExtras().getString("channel_link3");

		Log.i("channel_linkkkkkkkkkkkkkkkkkkkk season activity", channel_link);
		season = new ArrayList<String>();
		thumbnail = new ArrayList<String>();
		//GOOGLE ADS

		AdView mAdView = new AdView(this);
		mAdView.setAdUnitId(Global.ad_banner);
		mAdView.setAdSize(AdSize.BANNER);
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.add_layer);

		// Add the AdView to the view hierarchy.
		adLayout.addView(mAdView);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);

		// One alert serves both the offline case and the failure case; it ignores back and outside
		// touches, so its button, which dismisses it and finishes the activity, is the only way
		// out.
		AlertDialog.Builder builder = new AlertDialog.Builder(ListSeasonActivity.this);
		builder.setCancelable(false);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.enablelocation, null);
		enable = (Button) layout.findViewById(R.id.enable);
		tv_title = (TextView) layout.findViewById(R.id.tv_title);

		tv_data = (TextView) layout.findViewById(R.id.tv_data);
		enable.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertDialog_message.dismiss();
				finish();
			}
		});
		builder.setView(layout);
		alertDialog_message = builder.create();
		alertDialog_message.setCanceledOnTouchOutside(false);
		alertDialog_message.setCancelable(false);

		// Offline, no request is made and the dialog shows the texts from the enablelocation
		// layout, because only onPostExecute changes them.
		if (Global.networkInfo) {

			new Prepare1().execute();

		}else{

			if(!alertDialog_message.isShowing()){

				alertDialog_message.show();

			}

		}



	}

	@Override
	public void onBackPressed() {
		// Back rebuilds the serial list from the links held in the static fields, then finishes so
		// this screen does not stay on the stack.
		Intent it = new Intent(ListSeasonActivity.this,ListSerialsActivity.class);
		it.putExtra("channel_link", channel_link);
		it.putExtra("channel_link2", channel_link2);
		it.putExtra("channel_link3", channel_link3);

		startActivity(it);
		finish();

	}


	/**
	 * Has the public void (View) form that android:onClick in a layout needs; it opens
	 * SerialsActivity with an empty payload and closes this screen.
	 */
	public void onClickContentButton(View v){
		Intent it = new Intent(ListSeasonActivity.this,SerialsActivity.class);
		it.putExtra("payload", "");
		startActivity(it);
		finish();
	}	

	//Background thread********************************************************
	public class Prepare1 extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Stays up through the request and the parse and is dismissed at the end of
			// onPostExecute in both branches.
			dialog=ProgressDialog.show(ListSeasonActivity.this,"","Retrieving", true);
			dialog.setContentView(R.layout.custom_progressdialog);
			dialog.show();


		}

		@Override
		protected Void doInBackground(Void... params) {

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(channel_link2);
			// SO_TIMEOUT is in milliseconds, so a stalled read waits up to 100 seconds before the
			// catch sets exceptionOccurred.
			httpclient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 100000);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(); 
			// The serial id that ListSerialAdapter put in the intent is sent as the form field
			// s_name.
			nameValuePairs.add(new BasicNameValuePair("s_name",ser_id));
			try {

				// Add your data
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse httpResponse = httpclient.execute(httppost);
				status = httpResponse.getStatusLine().getStatusCode();

				if(status==200){
					//Create a response handler
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					// BasicResponseHandler returns the body as a string and throws for a status of
					// 300 or more, which the catch turns into exceptionOccurred.
					String response = httpclient.execute(httppost, responseHandler);
					responseText = response;
					// A bare '&' is not valid XML, so every '&' becomes "and" before parsing.
					// Entities such as "&amp;" are rewritten too.
					responseText = responseText.replaceAll("&", "and");
				}

			} catch (Exception e) {
				exceptionOccurred = true;
				e.printStackTrace();
			}



			//Parsing Xml Data *************************************
			if(status==200){
				try{

					// Runs whenever the status was 200, even if reading the body threw;
					// responseText is then null, and trim throws into this catch.
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();

					XMLReader xr = sp.getXMLReader();

					// Keep external entities out of the parsed response
					try {
						xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
						xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (Exception ignored) {
						// Parser does not support these features
					}

					MyXMLHandler myXMLHandler = new MyXMLHandler();

					xr.setContentHandler(myXMLHandler);

					InputSource inputSource = new InputSource();
					inputSource.setEncoding("UTF-8");
					// trim removes leading whitespace, which makes the parser reject a document
					// that opens with an XML declaration.
					inputSource.setCharacterStream( new StringReader( responseText.trim() ));

					xr.parse(inputSource);

				}catch (Exception e) {
					exceptionOccurred = true;
				}
			}

			// The result is unused; onPostExecute reads the fields instead.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);	

			// The alert appears when the request or the parse failed. Otherwise the list is
			// shown, possibly empty.
			if(exceptionOccurred){

				// The title is set only when the dialog is not already showing; the message and
				// button text are always replaced.
				if(!alertDialog_message.isShowing()){
					tv_title.setText("Alert");
				}

				tv_data.setText("Please check your internet connection.");
				enable.setText("Close");
				alertDialog_message.show();

			}else{

				gv.setVisibility(View.VISIBLE);
				// A new ListAdapter is built on each run that did not fail; with a non-200 reply
				// it is attached without any parse having run.
				gv.setAdapter(new ListAdapter(ListSeasonActivity.this));

			}

			dialog.dismiss();
		}

	}

}
