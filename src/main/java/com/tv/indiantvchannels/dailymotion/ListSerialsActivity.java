/*
 * Lists the serials of one channel in a grid. onCreate reads three links from the intent, resets
 * the static id, title and thumbnail lists, and adds a banner ad and a blocking alert. It starts
 * Prepare1 only when Global.networkInfo is true. Prepare1 posts an empty form to channel_link and
 * parses a 200 response with MyXMLHandler. It then shows either the alert or a grid backed by
 * ListSerialAdapter, which reads the static lists and links directly. A row click moves to
 * ListSeasonActivity, whose back button returns here with the same links.
 */
package com.tv.indiantvchannels.dailymotion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import org.apache.http.params.HttpConnectionParams;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ListSerialsActivity extends Activity{

	LinearLayout adl;
	String responseText;
	GridView gv;
	ProgressDialog dialog;
	/**
	 * Set only by the catches in doInBackground; a non-200 reply leaves it false, so the grid is
	 * shown without parsing.
	 */
	boolean exceptionOccurred = false;
	int status = 0;
	Button enable;
	AlertDialog alertDialog_message;
	/**
	 * ListSerialAdapter reads these when a row is clicked and passes them to ListSeasonActivity;
	 * this activity never requests channel_link2 or channel_link3, it only carries them.
	 */
	static String channel_link2,channel_link3;
	public static String channel_link;
	/**
	 * Shared with ListSerialAdapter by index: id sets the row count, so title and thumbnail must
	 * be at least as long. All three are replaced with empty lists on each onCreate.
	 */
	public static ArrayList<String> id,title,thumbnail;
	TextView tv_data,tv_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		gv = (GridView) findViewById(R.id.maingridview);

		// Extras are read without a null check; ListSeasonActivity.onBackPressed and
		// ListSerialAdapter's click both supply all three links.
		channel_link = getIntent().getExtras().getString("channel_link");
		channel_link2 = getIntent().getExtras().getString("channel_link2");
		channel_link3 = getIntent().getExtras().getString("channel_link3");

		id = new ArrayList<String>();
		title = new ArrayList<String>();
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

		AlertDialog.Builder builder = new AlertDialog.Builder(ListSerialsActivity.this);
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
		// Back and outside touches are ignored, so the Close button, which finishes the activity,
		// is the only way to leave the dialog.
		alertDialog_message.setCanceledOnTouchOutside(false);
		alertDialog_message.setCancelable(false);

		// Offline, no task runs and the dialog shows the layout's own texts, because only
		// onPostExecute changes them.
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
		// Back goes to SerialsActivity with an empty payload, while onClickContentButton sends no
		// payload extra at all.
		Intent it = new Intent(ListSerialsActivity.this,SerialsActivity.class);
		it.putExtra("payload", "");
		startActivity(it);
		finish();

	}

	public void onClickContentButton(View v){
		Intent it = new Intent(ListSerialsActivity.this,SerialsActivity.class);
		startActivity(it);
		finish();
	}	


	//Background thread********************************************************
	public class Prepare1 extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The progress dialog covers the whole request and parse and is dismissed after either
			// outcome in onPostExecute.
			dialog=ProgressDialog.show(ListSerialsActivity.this,"","Retrieving", true);
			dialog.setContentView(R.layout.custom_progressdialog);
			dialog.show();


		}

		@Override
		protected Void doInBackground(Void... params) {

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(channel_link);
			// SO_TIMEOUT is in milliseconds: a stalled read gives up after 100 seconds and marks
			// the run as failed.
			httpclient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 100000);
			// No form fields are added, so the post body is empty and only the URL decides what is
			// returned.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(); 
			
			try {

				// Add your data
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse httpResponse = httpclient.execute(httppost);
				status = httpResponse.getStatusLine().getStatusCode();

				if(status==200){

					//Create a response handler
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					// BasicResponseHandler throws for a status of 300 or more and otherwise
					// returns the body as a string.
					String response = httpclient.execute(httppost, responseHandler);
					responseText = response;
					// Every '&' becomes "and" so bare ampersands do not stop the parser; "&amp;"
					// turns into "andamp;".
					responseText = responseText.replaceAll("&", "and");
				}

			} catch (Exception e) {
				exceptionOccurred = true;
				e.printStackTrace();
			}



			//Parsing Xml Data *************************************
			if(status==200){
				try{

					// Runs on status 200 even if reading the body failed; responseText is then
					// null, and trim throws into this catch, which keeps exceptionOccurred true.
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
					// The text is handed over as a character stream, so the UTF-8 encoding set
					// above has no effect on how it is decoded.
					inputSource.setCharacterStream( new StringReader( responseText.trim() ));

					xr.parse(inputSource);

				}catch (Exception e) {
					exceptionOccurred = true;
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);	

			// A failed request or parse shows the error dialog; otherwise the grid shows.
			if(exceptionOccurred){

				if(!alertDialog_message.isShowing()){
					tv_title.setText("Alert");
				}

				tv_data.setText("Please check your internet connection.");
				enable.setText("Close");
				alertDialog_message.show();

			}else{

				gv.setVisibility(View.VISIBLE);
				// The adapter reads the static lists only when the grid asks for rows; with a
				// non-200 reply no parse has run before it is attached.
				gv.setAdapter(new ListSerialAdapter(ListSerialsActivity.this));

			}

			// Dismissed last, so the progress dialog stays up while the alert or the grid is being
			// set.
			dialog.dismiss();
		}

	}

}
