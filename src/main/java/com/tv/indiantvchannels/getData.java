/*
 * Shows a list of video episodes, either from a playlist id in pages of up to 25 or from one feed
 * address handed in by the caller. onCreate reads the extras, clears the four static lists and,
 * when the network flag is set, starts either Prepare_total followed by Prepare1 (video_link is
 * "no") or Prepare1 alone. Prepare_total stores the playlist's total entry count in opensearch and
 * sets startindex and maxdata. Prepare1 then fetches a JSON page, fills the static lists and binds
 * a DataAdapter to the static ListView gv. The Next and Prev buttons move startindex within that
 * total and pass the page to downloadData, while no network or a failed request shows a dialog
 * whose button closes the activity.
 */
package com.tv.indiantvchannels;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class getData extends Activity 
	{
	
	 /**
	  * Shared by both tasks: each onPreExecute replaces it and the matching onPostExecute
	  * dismisses it.
	  */
	 private ProgressDialog dialog;
	  
	 /**
	  * Total entry count read by Prepare_total; it stays 0 until that succeeds, and with 0 the
	  * paging and the follow-up fetch do not run.
	  */
	 int opensearch = 0;
	 static String play_list;
	 /**
	  * The id, name and thumbnail lists are appended in step by Prepare1, so the same index refers
	  * to one episode; being static they outlive this instance.
	  */
	 static ArrayList<String> episodid = new ArrayList<String>();
	 static ArrayList<String> episodename = new ArrayList<String>();
	 static ArrayList<String> episodeimage = new ArrayList<String>();
	 static ArrayList<String> episodelink = new ArrayList<String>();
	
	 /**
	  * startindex is the 1-based start-index of the current page and maxdata its size, at most 25.
	  */
	 int startindex = 1;
	 int maxdata = 25;

	 TextView tv_ser_name;
	 static String serial_name;
	 static String channel_link;
	 private Button bt_next;
	 private Button bt_prev;
	 LinearLayout ll_paging;

	 String responseText;

	 int status;
	
	/**
	 * "no" selects playlist mode; any other value is treated as a feed address that may start with
	 * "no" and use "//and//" in place of "&".
	 */
	static String video_link = "no";//video
	 AlertDialog alertDialog_message;
	 /**
	  * Set on the background thread by either task and read in its onPostExecute to choose the
	  * error dialog.
	  */
	 boolean exceptionOccurred = false;
	 Button enable;
	@Override
	
	protected void onCreate(Bundle savedInstanceState) 
		{
		super.onCreate(savedInstanceState);
		
		 // The default handler is process-wide, so it covers the AsyncTask threads as well as the
		 // main thread.
		 Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		setContentView(R.layout.episodes);
		bt_next=(Button) findViewById(R.id.bt_next);
		bt_prev=(Button) findViewById(R.id.bt_prev);
		
		// Without this clear, Prepare1 would append to entries left by an earlier instance,
		// because the lists are static.
		episodid.clear();
		episodeimage.clear();
		episodelink.clear();
		episodename.clear();
								
		// getExtras() must be non-null here, and video_link must be present because equals is
		// called on it below.
		play_list = getIntent().getExtras().getString("Play_list");
		serial_name = getIntent().getExtras().getString("Ser_name");
		channel_link = getIntent().getExtras().getString("channel_link");
		video_link = getIntent().getExtras().getString("video_link");
		
	    gv=(ListView)findViewById(R.id.episodegridview);
	    tv_ser_name=(TextView) findViewById(R.id.tv_ser_name);
		ll_paging=(LinearLayout) findViewById(R.id.ll_paging);
  	    tv_ser_name.setText(serial_name);
  	  	  	  	    
	    //bottom banner ad
	    AdView mAdView = new AdView(this);
	    mAdView.setAdUnitId(Global.ad_banner);
	    mAdView.setAdSize(AdSize.BANNER);
  	  	LinearLayout layout1 = (LinearLayout) findViewById(R.id.add_layer);
  	  	layout1.addView(mAdView);
  	  	mAdView.loadAd(new AdRequest.Builder().build());
  	  	
  	  	// Built once and reused for both the offline case and a failed request; it cannot be
  	  	// cancelled, so its button is the only way out.
  	  	AlertDialog.Builder builder = new AlertDialog.Builder(this);
  		builder.setCancelable(false);
		LayoutInflater inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = inflater1.inflate(R.layout.enablelocation, null);
		enable=(Button) layout.findViewById(R.id.enable);
		
		enable.setOnClickListener(new Button.OnClickListener() {
  	    	public void onClick(View v) {
  	    		alertDialog_message.dismiss();
  	    		getData.this.finish();
  	  		 }
  	    });
		
		
  		 builder.setView(layout);
  		 alertDialog_message = builder.create();
  		 alertDialog_message.setCanceledOnTouchOutside(false);
  		 alertDialog_message.setCancelable(false);
  		 
  		 // A single feed address has no total count, so paging is hidden in that mode.
  		 if(!video_link.equals("no"))
		    {
				 bt_next.setVisibility(View.INVISIBLE);
				 bt_prev.setVisibility(View.INVISIBLE);					   
		    }
  		 if(Global.networkInfo)
  		 {
  			if(video_link.equals("no"))
			{
  				new Prepare_total().execute();
			}
			else
			{				   
				// Passing 0 and 0 sets both paging fields to 0; in this mode the request address
				// does not use them.
				new Prepare1(0,0).execute();
			}
  		 }
  		 else
  		 {
  			 if(!alertDialog_message.isShowing())
  			 alertDialog_message.show();
  		 }
	    					 
	    //-------- Next Button Click listener--------//
	    bt_next.setOnClickListener(new View.OnClickListener() 
		  {
			public void onClick(View arg0) 
				{
				// Next moves forward while the next page start is still within the total. For
				// example, with 26 entries, startindex goes 1, then 26 (the last entry), where it
				// stops.
				if(startindex!=opensearch)
				{
				   // With 60 entries Next moves 1 to 26 to 51, and at 51 the check 76 <= 60 fails,
				   // so no further page is requested.
				   if(startindex+25<=opensearch)
					  {
					   startindex=startindex+maxdata;
					   maxdata=25;
					   new downloadData(startindex, maxdata,getData.this,play_list).execute(); 
				     }
				}
		}
		  });
		//---------- End Next Button -----------//
					 
		//---------- Prev Button Click Listener -------//
		bt_prev.setOnClickListener(new View.OnClickListener()
			{
		    public void onClick(View v)
		    	{
		         // Prev steps back 25: 51 goes to 26 and 26 to 1. From 2 to 24 it loads page 1
		         // with startindex-1 entries, so 10 gives 9 entries. At 1 nothing happens.
		         if (startindex==25)
		            {
		             startindex=1;
		             maxdata=25;
		             new downloadData(startindex, maxdata,getData.this,play_list).execute();
		            }
		         else if(startindex<25 && startindex>1)
		            {
		             maxdata=startindex-1;
		             startindex=1;
		             new downloadData(startindex, maxdata,getData.this,play_list).execute();
		            }else if(startindex>25)
					   {
							  startindex=startindex-25;
							  maxdata=25;
							  new downloadData(startindex,maxdata,getData.this,play_list).execute();
						   }
		     }
		});
	 //--------- End Prev Button Click Listener -----//
	   
	}

   public class Prepare1 extends AsyncTask<Void, Void, Void>
     {
		/**
		 * Creating the task already overwrites the activity's startindex and maxdata, before
		 * execute runs.
		 */
		Prepare1(int st, int max) 
			{
			startindex=st;
			maxdata=max;
			}

		@Override
		protected void onPreExecute() 
			{
			// The dialog is shown, its layout is swapped for the custom one, and show is called
			// again after the swap.
			dialog=ProgressDialog.show(getData.this, "", "Retrieving",true);
			dialog.setContentView(R.layout.custom_progressdialog);
	  		dialog.show();
			}
     
	    @Override
	    protected Void doInBackground(Void... params) 
	    {	  
			try 
			{
				String video__fetchurl = null;
				String lInfoStr = null;
				HttpClient lClient = new DefaultHttpClient();
				if(video_link.equals("no"))
				{
					// Only startindex is put into the address; max-results is fixed at 25, a full page.
					video__fetchurl = "http://gdata.youtube.com/feeds/api/playlists/"+play_list+"?v=2&alt=json&max-results=25&orderby=published&start-index="+startindex;
				}
				else
				{
					// This strips a leading "no" only, so a "no" inside the address stays. Then each
					// "//and//" is turned back into "&" to rebuild the query string.
					video_link = video_link.replaceFirst("^no", "");
					video_link = video_link.replaceAll("//and//", "&");
					video__fetchurl = video_link;
				}
				    
				Log.i("video_link", ""+video_link);
				Log.i("video__fetchurl", ""+video__fetchurl);
				HttpGet lGetMethod = new HttpGet(video__fetchurl);
						
				HttpResponse lResp = lClient.execute(lGetMethod);
				// A network or parse failure sets exceptionOccurred, and the error dialog shows.
				ByteArrayOutputStream lBOS = new ByteArrayOutputStream();	  	                
	  	                    try 
	  	                    	{
	  	                            lResp.getEntity().writeTo(lBOS);
	  	                            lInfoStr = lBOS.toString("UTF-8");
	  	                            
	  	                            // The expected shape is feed.entry as an array, each entry
	  	                            // with a link array and a title object holding "$t"; a missing
	  	                            // key throws JSONException into the inner catch.
	  	                            JSONObject lYouTubeResponse = new JSONObject(lInfoStr); 
	  	                            JSONArray lEntryArr =  lYouTubeResponse.getJSONObject("feed").getJSONArray("entry"); 
	  	                  	            
	  	                  	            for (int j = 0; j < lEntryArr.length(); j++)
	  	                  	            {
	  	                  	              JSONArray lLinkArr = lEntryArr.getJSONObject(j).getJSONArray("link");	  	                  	             
	  	                  	              for (int i = 0; i < lLinkArr.length(); i++) 
	  	                  	                {
	  	                  	                  JSONObject lLinkObj = lLinkArr.getJSONObject(i);
	  	                  	                  // optString with a null fallback skips links without
	  	                  	                  // "rel" instead of throwing.
	  	                  	                  String lRelVal = lLinkObj.optString("rel", null);
	  	                  	                  if(lRelVal != null)
	  	                  	                  {
	  	                  	                	  if(lRelVal.equals("alternate")) 
	  	                  	                	  {	  	                  	            
	  	                  	                		  // For each entry only the first link with rel
	  	                  	                		  // "alternate" is used. Its "v" query parameter is
	  	                  	                		  // the video id, and it also builds the thumbnail
	  	                  	                		  // address. An entry with no such link adds no name
	  	                  	                		  // either, so the three lists stay aligned.
	  	                  	                		  Uri lVideoUri = Uri.parse(lLinkObj.optString("href", null));
	  	                  	                          String lVideoId = lVideoUri.getQueryParameter("v");
	  	                  	                          
	  	                  	                           episodelink.add(lVideoId); //list of video_link id
	  	                  	                          
	  	                                				// Only the thumbnail address is built here; no image
	  	                                				// is fetched.
	  	                                				String img= "http://img.youtube.com/vi/"+lVideoId+"/0.jpg";
	  	                                				episodeimage.add(img);			                            	 			                                					
	  	                  	                          break;
	  	                  	                	  }
	  	                  	                  } 
	  	                  	               }
	  	                  	              // getJSONObject throws when an entry lacks "title",
	  	                  	              // which ends the loop through the inner catch; entries
	  	                  	              // added earlier remain in the lists.
	  	                  	              JSONObject serTitle =  lEntryArr.getJSONObject(j).getJSONObject("title"); 
	  	                  	              String epname = serTitle.optString("$t").trim();	 
	  	                  	              if(episodename.size()<episodelink.size())
	  	                  	               episodename.add(epname);//list of episode name                      		 
	  	                  	            }
	  	                              } 
	  	                    catch (Exception e) 
	  	                    	{
	  	                            // The inner catch covers reading and parsing the body, while
	  	                            // the outer one covers building the request and executing it.
	  	                            Log.i("Exception 1", ""+e.toString());
	  	                            exceptionOccurred = true;
	  	                    	}
		                    } catch (Exception e) {
	  		  		Log.i("Exception 2", ""+e.toString());
	  		  		exceptionOccurred = true;	  		  			    		
	  		  	}
				return null;
		 }

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// The error dialog appears when the request or the parse failed.
				if(exceptionOccurred)
				{
					if(!alertDialog_message.isShowing())
					  alertDialog_message.show();
				}
				else
				{
					// A request that parsed without error but produced no ids leads to the "no
					// episodes" dialog, whose Ok closes the activity.
					if (episodelink.size()!=0)
					{							
						 gv.setVisibility(View.VISIBLE);
						 gv.setAdapter(new DataAdapter(getData.this));							
					}
					 else
					 {
						 new AlertDialog.Builder(getData.this)
						 .setIcon(android.R.drawable.ic_dialog_alert)
						 .setTitle(getResources().getString(R.string.app_name))							
						 .setMessage("There are no episodes available.")								
						 .setPositiveButton("Ok",new DialogInterface.OnClickListener()
						 {
						    public void onClick(DialogInterface dialog, int which)
							  {
							     finish();
							  }
						 })
						 .show();
					 }				
				}
				// Runs after both branches, so the progress dialog is dismissed on every outcome.
				dialog.dismiss();
			}
	    }	
   
   public class Prepare_total extends AsyncTask<Void, Void, Void>
   {
	/**
	 * Before starting background thread Show Progress Dialog
	 * */
	@Override
	protected void onPreExecute() 
		{
	    dialog=ProgressDialog.show(getData.this, "", "Retrieving",true);
	    dialog.setContentView(R.layout.custom_progressdialog);
  		dialog.show();
		}

	/**
	 * Fetches the total number of playlist entries and sets up the first page
	 * */
   @Override
    protected Void doInBackground(Void... params) 
          {	  
          try 
              {
                HttpClient lClient = new DefaultHttpClient();
                // Only one entry is requested, because just the feed's openSearch$totalResults
                // value is read.
                String video__fetchurl = "http://gdata.youtube.com/feeds/api/playlists/"+play_list+"?v=2&alt=json&orderby=reversedPosition&max-results=1&start-index=1";
     			HttpGet lGetMethod = new HttpGet(video__fetchurl);
			  
		        HttpResponse lResp = lClient.execute(lGetMethod);
		        ByteArrayOutputStream lBOS = new ByteArrayOutputStream();
		        lResp.getEntity().writeTo(lBOS);

                String lInfoStr = lBOS.toString("UTF-8");            
		        JSONObject lYouTubeResponse = new JSONObject(lInfoStr);              

		     	JSONObject lOpenSearchTotal = lYouTubeResponse.getJSONObject("feed").getJSONObject("openSearch$totalResults");
	                 // A failed count request sets exceptionOccurred, so the error dialog shows
	                 // rather than "no episodes".
	                 opensearch=Integer.parseInt(lOpenSearchTotal.optString("$t").trim());
	                 
	                 // Each case starts at 1: a count of 25 or more gives a page of 25, while a
	                 // smaller count such as 7 gives maxdata 7, and 0 gives 0.
	                 if(opensearch==25)
	    		       {
	    			      startindex=1;
	    			      maxdata=25;
	    		        }
	    		 else if(opensearch<25)
	    		  	 	{
	    		  		    startindex=1;
	    		  		    maxdata=opensearch;
	    		  	 	}else if(opensearch>25)
	    					   {
	    					      startindex=1;
	    					      maxdata=25;
	    					   }
	          }catch (Exception e) {
	        	  exceptionOccurred = true;
	    	  }
		   return null;
		}

	/**
	 * After completing background task Dismiss the progress dialog
	 * **/
	@Override
	protected void onPostExecute(Void result) 
	   {
	   super.onPostExecute(result);
	   // Dismissed before Prepare1 starts, since Prepare1 opens its own progress dialog.
	   dialog.dismiss();
	   
	   // The count is checked first: a nonzero count starts the page fetch, a failure shows the
	   // error dialog, and a zero count with no failure shows "no episodes".
	   if (opensearch!=0)
		  {
	       new Prepare1(startindex,maxdata).execute();	
		   }
	   else if(exceptionOccurred)
		   alertDialog_message.show();
	    else
		    {
		      new AlertDialog.Builder(getData.this)
		        .setIcon(android.R.drawable.ic_dialog_alert)
		        .setTitle(getResources().getString(R.string.app_name))			
		        .setMessage("There are no episodes available.")			
		        .setPositiveButton("Ok",new DialogInterface.OnClickListener()
		      {
			    public void onClick(DialogInterface dialog, int which)
	              {
		          finish();
		          }
		       })
		        .show();
		    }
	}
    }
   
   
//// for back button on mobile
   public void onBackPressed()
     {
	   // Back returns to MainScreen with the channel address it was opened with, then closes this
	   // screen.
	   Intent i=new Intent(getData.this,MainScreen.class);
	   i.putExtra("channel_link",channel_link);    	
       startActivity(i);
       finish();	   
	 }
  // end of back button	
 
   public void onClickContentButton(View v)
     {
	   // Opens SerialsActivity with an empty "payload" extra and closes this screen.
	   Intent it=new Intent(getData.this,SerialsActivity.class);
	   it.putExtra("payload", "");
	   startActivity(it);
	   finish();
	 }
   
 /**
  * Only calls the superclass; no task is cancelled here.
  */
 public void onStop() {
	super.onStop();
	}

  	
   /**
    * Static, assigned in onCreate and read in Prepare1.onPostExecute to show the list and set its
    * adapter.
    */
   static ListView gv;
 }
