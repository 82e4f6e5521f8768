/*
 * Shows a grid of channels after a chain of background steps: a version check against a server,
 * then a channel list download that is parsed as XML, with GCM device registration started
 * alongside when the app is not yet registered. Preparevesrsioncode opens a progress dialog that
 * stays up through Prepare1 and is dismissed when Prepare1 finishes or when an update prompt
 * appears. The tasks share the status and exceptionOccurred fields and the static channel lists,
 * which ListAdapter reads by grid position. One non-cancelable dialog is reused for the offline,
 * update and error messages, and each use resets its text and button action.
 */
package com.tv.indiantvchannels;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.sbstrm.appirater.Appirater;
import com.tv.indiantvchannels.dailymotion.ListSerialsActivity;
import com.tv.indiantvchannels.function.ImageLoader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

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
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SerialsActivity extends Activity
{
	Bundle bundle = new Bundle();
	Message msg = new Message();
	private LinearLayout adl;
	/**
	 * Created by each ListAdapter constructor and shared by all grid cells to load thumbnails into
	 * image views.
	 */
	public ImageLoader imageloader;
	private RelativeLayout rel_global;
	/**
	 * Progress dialog opened by Preparevesrsioncode and dismissed by whichever of its two outcomes
	 * ends the loading chain.
	 */
	private ProgressDialog dialog;
	
	Handler handle;
	Timer mTimer;
	
	GridView gv;
	String responseText;
	String updatelink = "";
	/**
	 * status holds the last HTTP status from either download task. version is this install's
	 * version code, and version_server is the one the server reports; the two stay equal until a
	 * server value is parsed.
	 */
	int status ,version = 0 ,version_server = 0;
	/**
	 * exceptionOccurred is set by failures in either download task but reset only in
	 * Prepare1.onPreExecute, so a failed version check does not block the channel list.
	 */
	boolean mTimer_state = false,exceptionOccurred = false;
	/**
	 * Static parallel lists indexed by grid position; being static, they outlive the activity and
	 * are shared by every instance until Prepare1 clears them.
	 */
	static ArrayList<String> channel_name = new ArrayList<String>();
	static ArrayList<String> channel_image = new ArrayList<String>();
	static ArrayList<String> channel_link = new ArrayList<String>();
	static ArrayList<String> channel_link2 = new ArrayList<String>();
	static ArrayList<String> channel_link3 = new ArrayList<String>();
	static ArrayList<String> video_type = new ArrayList<String>();
	static ArrayList<String> channel_description = new ArrayList<String>();
	static ArrayList<String> channel_shows = new ArrayList<String>();
	String payload="";
	String email="",pwd="",packagename="";
	Button enable;
	private TextView tv_title,tv_data;
	
	/**
	 * One dialog reused for the offline notice, the update prompt and the load error; its title,
	 * text and button listener are overwritten each time.
	 */
	AlertDialog alertDialog_message;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Installs ExceptionHandler as the default handler for uncaught exceptions on every thread
		// of the process.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.main);
		rel_global = (RelativeLayout)findViewById(R.id.rel_global);
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pInfo.versionCode;
			packagename = pInfo.packageName;
			// Because version_server starts equal to version, a failed or unparsable version check
			// leads to loading the list instead of an update prompt.
			version_server =version;
			Log.i("version code", ""+version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mTimer = new Timer();
		gv = (GridView)findViewById(R.id.maingridview);
		
		// The banner uses Global.ad_banner as it is now; a value stored later by the version check
		// only reaches ad views created after that.
		AdView mAdView = new AdView(this);
	    mAdView.setAdUnitId(Global.ad_banner);
	    mAdView.setAdSize(AdSize.BANNER);	   
	    LinearLayout layout1 = (LinearLayout) findViewById(R.id.add_layer);
	    layout1.addView(mAdView);	    
	    AdRequest adRequest1 = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest1);
	    
	    // Built once here and not cancelable by back press or outside touch, so its button is the
	    // only way out.
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.enablelocation,null);
        enable = (Button) layout.findViewById(R.id.enable); 
        tv_title = (TextView) layout.findViewById(R.id.tv_title);
        tv_data = (TextView) layout.findViewById(R.id.tv_data);
        
        // Default button action closes the dialog and the activity; the update and error paths
        // replace this listener.
        enable.setOnClickListener(new View.OnClickListener() {           
            @Override
            public void onClick(View v) {
            	   alertDialog_message.dismiss();
            	   finish();
            }
        });

        builder.setView(layout);
        alertDialog_message = builder.create();
        alertDialog_message.setCanceledOnTouchOutside(false);
        alertDialog_message.setCancelable(false);
        
	    Global.networkInfo = getConnectionState();
		if(Global.networkInfo){
			// check New version
			new Preparevesrsioncode().execute();
			// The launching intent must carry extras with a payload string; a missing bundle
			// throws here, and a missing key leaves null, so equals throws on the next line.
			payload = getIntent().getExtras().getString("payload");			
			// A non-empty payload opens NotificationBox in a new task on top of the normal
			// start-up.
			if(!payload.equals(""))
			{				
				Intent it = new Intent(SerialsActivity.this,NotificationBox.class);
				it.putExtra("payload", payload);
				it.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
			}
			// Global.registered is set only after a successful registration post, so registration
			// runs on every creation until one succeeds.
			if(!Global.registered)
			{
				new registerDevice().execute();					
			}
		} 
		else {
				// Offline: the dialog shows its layout's default texts, and its button finishes
				// the activity.
				if(!alertDialog_message.isShowing()){
				alertDialog_message.show();
				}
		}	
		
	}
	
	@Override
	public void onBackPressed(){
		// Appirater is told of a launch on each back press, before the activity closes.
		Appirater.appLaunched(this);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		mTimer.cancel();
	}

	/**
	 * Returns true whenever the system reports any active network; no request is made to check
	 * that a server can be reached.
	 */
	private boolean getConnectionState(){
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		 
		if(ni == null)
		return false;
		else
		return true;
	}
	
	private void getRegistrationId_gcm() {
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(getApplicationContext());

		// Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(getApplicationContext());
		// GCMRegistrar.getRegistrationId returns an empty string while no id is stored.
		String regId = GCMRegistrar.getRegistrationId(getApplicationContext());
		Log.i("Reg Idddddddddddddddddddddddddddddd", "" + regId);
		// No registration id yet: register with GCM.
		if (regId.equals("")) {
			// Registration is asynchronous, so this path saves nothing to preferences;
			// registerDevice then reads whatever regid was saved earlier, or an empty string.
			GCMRegistrar.register(getApplicationContext(),
					Utils.GCMSenderId);
		} else {
			// Store the registration id to SharedPreferences
			SharedPreferences sharedPref = getSharedPreferences(
					"Registration", Context.MODE_PRIVATE);
			// Saved under Registration/regid, which registerDevice.doInBackground reads back.
			SharedPreferences.Editor prefEditor = sharedPref.edit();
			prefEditor.putString("regid", regId);
			prefEditor.commit();
		}
	}
	
	/**
	 * Grid adapter whose size comes from the image list, while names, types and links are read
	 * from the static lists at the same position, so those lists must be at least as long.
	 */
	private class ListAdapter extends BaseAdapter{
		TextView desc,title,shows;
		ImageView img;
		ArrayList<String> channel_images = new ArrayList<String>();
		
		public ListAdapter(Context context, ArrayList<String> images) {
			channel_images = images;			
			// Replaces the activity's shared imageloader each time an adapter is built.
			imageloader=new ImageLoader(getApplicationContext()); 
		}

		
		@Override
		public int getCount() {
			return channel_images.size();
		}

		@Override
		public Object getItem(int position) {
			return channel_images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Reuses a recycled cell when one is given and inflates a new one only otherwise.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.list_item_main, null);
			}
                     img = (ImageView) view.findViewById(R.id.iv_thumb);
			Button bt_watch = (Button)view.findViewById(R.id.bt_watch);
			 // The placeholder is set first so a recycled cell does not show the previous item's
			 // thumbnail while the new one loads.
			 img.setImageResource(R.drawable.waiting);
			String url = channel_images.get(position);
             imageloader.DisplayImage(url, img);
            String title = channel_name.get(position).replace("_", " ");
           
            // The listener is set again on each bind so it captures the current position rather
            // than the one the recycled cell last showed.
            view.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// A youtube type goes to MainScreen with one link; any other type goes to
					// ListSerialsActivity with all three links. Both paths finish this activity.
					if(video_type.get(position).equalsIgnoreCase("youtube"))
					{
						Intent i = new Intent(SerialsActivity.this,MainScreen.class);
						i.putExtra("channel_link", channel_link.get(position).trim());
						startActivity(i);
						finish();
					}
					else
					{
						Intent i = new Intent(SerialsActivity.this,ListSerialsActivity.class);
						i.putExtra("channel_link", channel_link.get(position).trim());
						i.putExtra("channel_link2", channel_link2.get(position).trim());
						i.putExtra("channel_link3", channel_link3.get(position).trim());
						startActivity(i);
						finish();
					}
				}
            });                        
			return view;
		}
	}
	
	// Downloads the channel list XML and parses it
	public class Prepare1 extends AsyncTask<Void, Void, Void> {
		protected void onPreExecute() {
               // status is reset so that a 200 left by the version check cannot trigger parsing
               // when this request fails before returning a status.
               status = 0;
               exceptionOccurred = false;
               // Clears the lists before the parse; channel_description and channel_shows are not
               // cleared here.
               channel_name.clear();
               channel_image.clear();
               channel_link.clear();
               channel_link2.clear();
               channel_link3.clear();
               video_type.clear();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			// Creating HttpClient
							HttpClient httpclient = new DefaultHttpClient();
							// Creating HttpPost
							HttpPost httppost = new HttpPost(getResources().getString(R.string.channel_link));
						 // Socket read timeout of 100000 ms.
						 httpclient.getParams().setIntParameter(
							"http.socket.timeout",100000);

							// Building post parameters
							// key and value pair
							List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

							try {
							// Posts an empty form body.
							httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
							HttpResponse r = httpclient.execute(httppost);

							status = r.getStatusLine().getStatusCode();
							if(status == 200)
							{
								ResponseHandler<String> responseHandler = new BasicResponseHandler();
								// On a 200, the same POST is sent a second time and its body is
								// read as a string; BasicResponseHandler throws for status codes
								// of 300 and above.
								String response = httpclient.execute(httppost, responseHandler);

								responseText = response;
								// Each ampersand becomes the word and before parsing, since a bare
								// ampersand is not well-formed XML.
								responseText = responseText.replaceAll("&", "and");
								Log.i("responseText",responseText);
							}						
							}  
							catch (Exception e) {
								exceptionOccurred = true;
							        e.printStackTrace();
							        Log.i("Exception",""+e.toString());							        
							}
							// Parsing runs only when the first response was 200; a non-200 reply
							// without an exception leaves the lists empty, and the grid is still
							// shown.
							if(status == 200)
							{
							try {
							// Create a new instance of the SAX parser
							SAXParserFactory spf = SAXParserFactory.newInstance();
							SAXParser sp = spf.newSAXParser();
							XMLReader xr = sp.getXMLReader();
							// Create a new ContentHandler and apply it to the XML-Reader
							MyXMLHandler myXMLHandler = new MyXMLHandler();
							xr.setContentHandler(myXMLHandler);

							// Parse the xml retrieved from the server
							InputSource inputSource = new InputSource();
							// The encoding applies only to byte streams; with a character stream
							// set, the string is read as is.
							inputSource.setEncoding("UTF-8");
							inputSource.setCharacterStream(new StringReader(responseText.trim()));
							xr.parse(inputSource);
						}catch(Exception e){
							exceptionOccurred = true;
					        Log.i("Exception",""+e.toString());
					        
					}
						}
				return null;
		}

		
		protected void onPostExecute(Void result) {
		        super.onPostExecute(result);
		      
		        // On any failure, the shared dialog becomes an Alert whose Close button finishes
		        // the activity; it is left unchanged if it is already showing.
		        if(exceptionOccurred)
		        {
		        	if(!alertDialog_message.isShowing())
		        	{
		        		alertDialog_message.show();
		        	tv_title.setText("Alert");
		        	tv_data.setText("Please check your internet connection.");
		        	enable.setText("Close");
		        	enable.setOnClickListener(new View.OnClickListener() {           
		        		@Override
		        		public void onClick(View arg0) {
		        			finish();
		        		}
		        	});
		        	}
		        }
		        else
		        {
		        	gv.setVisibility(View.VISIBLE);    			
					Log.i("Channelimage",""+channel_image.size());
					gv.setAdapter(new ListAdapter(getApplicationContext(),channel_image));
		        }
    			// Closes the progress dialog opened by Preparevesrsioncode in both outcomes.
    			dialog.dismiss();
	}
	}

	
	public class Preparevesrsioncode extends AsyncTask<Void, Void, Void>
	{
		protected void onPreExecute()
		{
			super.onPreExecute();
			// ProgressDialog.show already displays the dialog; the custom layout then replaces its
			// content.
			dialog = ProgressDialog.show(SerialsActivity.this, "", "Retrieving", true);
			dialog.setContentView(R.layout.custom_progressdialog);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			// Creating HttpClient
							HttpClient httpclient = new DefaultHttpClient();
							// Creating HttpPost
							HttpPost httppost = new HttpPost(getResources().getString(R.string.getversioncode));
						 httpclient.getParams().setIntParameter(
							"http.socket.timeout",100000);

							// Building post parameters
							// key and value pair
							List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
							// The server is queried by this app's package name under s_name.
							nameValuePairs.add(new BasicNameValuePair("s_name", getApplicationContext().getPackageName()));
							try {
							httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
							HttpResponse r = httpclient.execute(httppost);

							status = r.getStatusLine().getStatusCode();
							Log.i("statusssssssssssssss",""+status);
							if(status == 200)
							{
								ResponseHandler<String> responseHandler = new BasicResponseHandler();
								String response = httpclient.execute(httppost, responseHandler);

								responseText = response;
								responseText = responseText.replaceAll("&", "and");
								Log.i("responseText","hiiii"+getApplicationContext().getPackageName());
								Log.i("responseText", ""+responseText );
								// A reply containing a comma is read as version, update link,
								// banner ad id and full-screen ad id, in that order. Example:
								// 6,L,B,F with local version 5 sets version_server to 6 and leads
								// to the update prompt. Fewer than four fields, or a first field
								// that is not a number, throws; the exception is caught below, and
								// any fields already assigned keep their new values.
								if(responseText.contains(","))
								{
									String[] responseFields = responseText.split(",");
									 version_server = Integer.parseInt(responseFields[0]);
									 updatelink = responseFields[1];
									 Global.ad_banner = responseFields[2];
									 Global.ad_fullscreen = responseFields[3];
									 Log.i("version_serverrrrrrrrrrrrrrrrrrrrrrrr",""+responseText);
								}
							}						
							}  
							catch (Exception e) {
								exceptionOccurred = true;
							        e.printStackTrace();
							      Log.i("Exceptionnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn",""+e);
							}
				return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// An update is offered only when the versions differ and the local version was read as
			// non-zero; otherwise the channel list is loaded.
			if(version != version_server && version != 0)
			{
				dialog.dismiss();
				if(!alertDialog_message.isShowing())
				{
				tv_title.setText("Update");
				tv_data.setText("A new version of this application is available.");
				enable.setText("Update");
				// The Update button opens updatelink with a view intent and leaves the dialog
				// open, so this path never reaches the channel list.
				enable.setOnClickListener(new View.OnClickListener() {           
					@Override
					public void onClick(View arg0) {
						Uri marketUri = Uri.parse(updatelink);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(marketUri);
						startActivity(intent);
					}
				});
				alertDialog_message.show();
				}
			}
			else
			{				
				// Prepare1 takes over the open progress dialog and dismisses it when done.
				new Prepare1().execute();
			}
		}
	}
	
	private class registerDevice extends AsyncTask<Void, Void, String> {
		/**
		 * Set when the registration post throws, including replies with status 300 or above.
		 */
		boolean failed = false;

		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before the request, so any id already stored is available to
			// doInBackground.
			getRegistrationId_gcm();
			// The first Google account's name is sent as email; with no account, email keeps its
			// previous value, which is empty at start.
			Account[] accounts = AccountManager.get(SerialsActivity.this).getAccountsByType("com.google");
			if (accounts.length > 0) {
				Log.i("Account Nameeeeeeeeeeeeeeeeeeee ", ""+accounts[0].name);
				email = accounts[0].name;
			}
			pwd = "test";
		}

		@Override
		protected String doInBackground(Void... params) {
			SharedPreferences sharedPref=getSharedPreferences("Registration",Context.MODE_PRIVATE);
			String regId = sharedPref.getString("regid", "");
			Log.i("reg id do innnn", ""+ regId);
			// Creating HttpClient
			HttpClient httpclient1 = new DefaultHttpClient();
			// Creating HttpPost
			HttpPost httppost1 = new HttpPost(Utils.AdminURL);
			httpclient1.getParams().setIntParameter("http.socket.timeout", 100000);
			// Building post parameters
			// key and value pair
			List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
			nameValuePairs1.add(new BasicNameValuePair("regId", regId));
			// The password field carries the version code, not pwd.
			nameValuePairs1.add(new BasicNameValuePair("password", version+""));
			nameValuePairs1.add(new BasicNameValuePair("email", email));
			nameValuePairs1.add(new BasicNameValuePair("packagename", packagename));
			
			try {
				httppost1.setEntity(new UrlEncodedFormEntity(nameValuePairs1));
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				String response = httpclient1.execute(httppost1,
						responseHandler);

				// The response is only logged; success depends solely on no exception being
				// thrown.
				response = response.replaceAll("&", "and");
				Log.i("response",""+ response);
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A failed post closes the activity; success sets Global.registered, so later
			// creations skip registration.
			if(failed){
				Toast.makeText(getApplicationContext(),"Please check your internet connection.",Toast.LENGTH_SHORT).show();
				
				finish();
			}else {
				Global.registered = true;
			}
		}
	}


	
	

}
