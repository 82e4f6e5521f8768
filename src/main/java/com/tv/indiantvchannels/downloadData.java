package com.tv.indiantvchannels;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads one page of a YouTube playlist feed into getData's static lists, then sets a new adapter
 * on getData.gv.
 */
public class downloadData extends AsyncTask<Void, Void, Void>{
	 // Progress Dialog Object
    ProgressDialog dialog;
    /**
     * start-index counts from 1, so with 25 per page the second page starts at 26.
     */
    int startIndex = 1,maxdata = 25;
    Context mContext;
	String play_list;
    downloadData(int st,int max,Context context, String playlist)
    {
    	this.startIndex = st;
    	this.mContext = context;
    	this.maxdata = max;
    	this.play_list = playlist;
    }
     
    protected void onPreExecute() {
    	// Runs on the UI thread. Clearing here means the lists hold only the page being fetched.
    	getData.episodeimage.clear();
    	getData.episodelink.clear();
    	getData.episodename.clear();
    	getData.episodid.clear();
        // Show progress dialog
    	dialog = ProgressDialog.show(mContext, "", "Retrieving", true);
		dialog.setContentView(R.layout.custom_progressdialog);
		dialog.show();
    }
 
    protected Void doInBackground(Void... params) {
        // Get your json here
    	JSONObject lYouTubeResponse;
    	try
    	{
    	// Create http client object to send request to server
		HttpClient lClient = new DefaultHttpClient();
		// Create URL string
		String lGetUrl = "http://gdata.youtube.com/feeds/api/playlists/"+play_list+"?v=2&alt=json&orderby=published&max-results="+maxdata+"&start-index="+startIndex;
		// Create Get method to request The first YouTube Feed List
		HttpGet lGetMethod = new HttpGet(lGetUrl);
		// Execute the request
		HttpResponse lResp = lClient.execute(lGetMethod);
		// Create byte array output stream to hold on the bytes received
		ByteArrayOutputStream lBOS = new ByteArrayOutputStream();
		// Write the data received from the server to output stream
		lResp.getEntity().writeTo(lBOS);
		// Create string from the output stream bytes buffer
		String lInfoStr = lBOS.toString("UTF-8");
		// Create the JSON object from the retrieved JSON string
	    lYouTubeResponse = new JSONObject(lInfoStr);
    	}catch(Exception e){
    		// On a fetch or JSON failure the lists stay empty, but onPostExecute still runs and
    		// sets an adapter over them.
    		return null;
    	}
    	// Extract video ids, thumbnails and titles from the feed entries
    	try{
    			JSONArray lEntryArr = lYouTubeResponse.getJSONObject("feed").getJSONArray("entry");
    			
    			for (int j = 0; j < lEntryArr.length(); j++) 
    			{
            		// Get link array for each entry
            		JSONArray lLinkArr = lEntryArr.getJSONObject(j).getJSONArray("link");
    			
            		// Loop on All the entry links 
            		for (int i = 0; i < lLinkArr.length(); i++) {
        				// Get Link object from the link array
        				JSONObject lLinkObj = lLinkArr.getJSONObject(i);
        				// Get the value of the attribute rel in the link object
        				String lRelVal = lLinkObj.optString("rel", null);
        				// Check the type of the link
        				if (null != lRelVal && lRelVal.equals("alternate")) { 
        					// Build the URI
        					Uri lVideoUri = Uri.parse(lLinkObj.optString("href", null));
        					// Get the video id from the URI
        					String lVideoId = lVideoUri.getQueryParameter("v");
        					// Only the first "alternate" link of each entry is used. Link and
        					// image are added together, so those two lists stay the same length.
        					getData.episodelink.add(lVideoId);
        					getData.episodeimage.add("http://img.youtube.com/vi/"+lVideoId+"/0.jpg");
        					break;
        				}    			
            		}
            		String epname = lEntryArr.getJSONObject(j).getJSONObject("title").optString("$t").trim(); 
            		// The name is added only when this entry produced a link, which keeps names
            		// aligned with links. An entry without one adds nothing.
            		if (getData.episodename.size() < getData.episodelink.size())
            			getData.episodename.add(epname);
    			}
    	}catch(Exception e){
    		
    	}
        return null;
    }
 
    protected void onPostExecute(Void result) 
    {
        // Close progress dialog
        super.onPostExecute(result);
        dialog.dismiss();
        getData.gv.setAdapter(new DataAdapter(mContext));
    }
}
