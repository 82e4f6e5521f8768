/*
 * Shows the episodes of one season. onCreate reads the season, show and channel links from the
 * intent into static fields and adds a banner ad. When Global.networkInfo is set, it runs
 * Prepare1; otherwise it shows a blocking dialog whose button closes the screen. Prepare1 clears
 * the static lists, POSTs s_name and show_id to channel_link3, parses the XML reply with
 * MyXMLHandler, and then attaches ListEpisodeAdapter. That adapter reads title and link straight
 * from these statics. Back and the content button rebuild the earlier screens by intent rather
 * than by returning through the back stack.
 */
package com.tv.indiantvchannels.dailymotion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import org.apache.http.params.CoreConnectionPNames;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ListEpisodeActivity extends Activity {
    ListView gv;

    ProgressDialog dialog;
    /**
     * Set by either the network step or the parse step, and checked once in onPostExecute; it is
     * never reset to false.
     */
    boolean exceptionOccurred=false;
    
    AlertDialog alertDialog_message;
    Button enable;
    TextView tv_title,tv_data;
    
    /**
     * Stays 0 if the request throws before a status arrives, which also skips parsing.
     */
    int status=0;
    
    /**
     * These lists are static so that ListEpisodeAdapter and ListEpisodelinksActivity can read them
     * without being handed a reference; every new Prepare1 clears them first.
     */
    public static ArrayList<String>season,ebid,epid,link,episode,title;
    public static String season_id;
    public static String ser_id,channel_link,channel_link2,channel_link3;
    
    String responseText;
    
    LinearLayout adl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main2);
        gv=(ListView)findViewById(R.id.maingridview);
        
        link=new ArrayList<String>();
        epid=new ArrayList<String>();
        ebid=new ArrayList<String>();
        season=new ArrayList<String>();
        episode=new ArrayList<String>();
        title=new ArrayList<String>();

        // getExtras() must be non-null, so the intent that starts this screen has to carry these
        // extras.
        season_id=getIntent().getExtras().getString("season_id");
        ser_id=getIntent().getExtras().getString("ser_id");
        channel_link=getIntent().getExtras().getString("channel_link");
        channel_link3=getIntent().getExtras().getString("channel_link3");
        channel_link2=getIntent().getExtras().getString("channel_link2");
        Log.i("channel_linkkkkkkkkkkkkkkkkkkkk ep activity",channel_link);
        
        AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(Global.ad_banner);
        mAdView.setAdSize(AdSize.BANNER);
        
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.add_layer);
        layout1.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder()
        .build();
        mAdView.loadAd(adRequest);

        AlertDialog.Builder builder = new AlertDialog.Builder(ListEpisodeActivity.this);
        builder.setCancelable(false);
        LayoutInflater oInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        View layout = oInflater.inflate(R.layout.enablelocation, null);  

        enable=(Button)layout.findViewById(R.id.enable);
        tv_title=(TextView)layout.findViewById(R.id.tv_title);
        tv_data=(TextView)layout.findViewById(R.id.tv_data);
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
        
        // Network state is checked only once, here, and is not watched afterwards.
        if(Global.networkInfo){
            new Prepare1().execute();
        }else{
            if(!alertDialog_message.isShowing())alertDialog_message.show();
        }
    }

    public class Prepare1 extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The lists are cleared on the UI thread before the background work starts, so the
            // adapter never sees rows left over from an earlier load.
            link.clear();
            epid.clear();
            ebid.clear();
            season.clear();
            episode.clear();
            title.clear();
            
            dialog=ProgressDialog.show(ListEpisodeActivity.this,"", "Retrieving", true);            
            dialog.setContentView(R.layout.custom_progressdialog);
            dialog.show();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(channel_link3);
            // The socket read timeout is 100000 ms, about 100 seconds, before execute gives up.
            httpclient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 100000);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("s_name", season_id));
            nameValuePairs.add(new BasicNameValuePair("show_id", ser_id));
            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));                
                HttpResponse r   =httpclient.execute(httppost);                      
                status=r.getStatusLine().getStatusCode();

                if (status == 200) {
                    ResponseHandler<String> responseHandler = new BasicResponseHandler();
                    // The POST is sent a second time through BasicResponseHandler to get the body
                    // as a string; responseText comes from this second reply.
                    String response = httpclient.execute(httppost, responseHandler);                    
                    responseText=response;
                    // A bare & is not legal XML, so it is rewritten before SAX sees it; for
                    // example, "Tom & Jerry" becomes "Tom and Jerry".
                    responseText=responseText.replaceAll("&", "and");
                }
            } catch(Exception e){
                exceptionOccurred=true;
                e.printStackTrace();
                Log.i("Exception",""+e.toString());
            }         

            // A non-200 reply without an exception leaves exceptionOccurred false, so an empty
            // list is shown and no alert appears.
            if (status == 200) {
                try{
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    SAXParser sp = spf.newSAXParser();
                    XMLReader xr = sp.getXMLReader();

                    MyXMLHandler myXMLHandler = new MyXMLHandler();
                    xr.setContentHandler(myXMLHandler);

                    InputSource inputSource = new InputSource();
                    inputSource.setEncoding("UTF-8");
                    inputSource.setCharacterStream(new StringReader(responseText.trim()));
                    // Nothing is copied out of myXMLHandler here; the list shown afterwards is
                    // read from the static lists.
                    xr.parse(inputSource);
                }catch(Exception e){
                    exceptionOccurred=true;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (exceptionOccurred) {
                // Only the title depends on the dialog not already showing; the message and button
                // text are always set.
                if(!alertDialog_message.isShowing())tv_title.setText("Alert");
                tv_data.setText("Please check your internet connection.");
                enable.setText("Close");
                alertDialog_message.show();
            } else{
                Log.i("titlee",""+title.size());
                gv.setVisibility(View.VISIBLE);
                gv.setAdapter(new ListEpisodeAdapter(ListEpisodeActivity.this));
            }
            // The dialog is dismissed on both branches, so it never stays open after the task
            // ends.
            dialog.dismiss();
        }
    }
    
    @Override
    public void onBackPressed() {
        // The season screen was finished when this one opened, so it is started again with the
        // show id and links; season_id is not passed.
        Intent it=new Intent(ListEpisodeActivity.this,ListSeasonActivity.class);
        it.putExtra("ser_id", ser_id);
        it.putExtra("channel_link", channel_link);
        it.putExtra("channel_link2", channel_link2);
        it.putExtra("channel_link3", channel_link3);
        Log.i("s_name",""+ser_id);
        startActivity(it);
        finish();
    }
    
    public void onClickContentButton(View v){
        Intent it=new Intent(ListEpisodeActivity.this,SerialsActivity.class);
        it.putExtra("payload", "");
        startActivity(it);
        finish();
    }
}
