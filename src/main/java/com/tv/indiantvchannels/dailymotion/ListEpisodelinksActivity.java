/*
 * Shows one row per part of an episode. The link extra is split on "@,@", and each part gets a
 * small WebView preview of its embed page. When a page finishes loading, the row is labelled, the
 * page HTML is passed to JavaScriptInterface, and the row becomes clickable. A click opens
 * VideoActivity with the entry in URLauth at that index. processHTML may have replaced that entry
 * with a stream URL taken from the page; otherwise it is still the raw split link. The static
 * fields are what let the JavaScript callback and the click handlers share this state.
 */
package com.tv.indiantvchannels.dailymotion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.tv.indiantvchannels.Global;
import com.tv.indiantvchannels.R;
import com.tv.indiantvchannels.SerialsActivity;

import java.util.Arrays;
import java.util.List;

public class ListEpisodelinksActivity extends Activity {
    String season_id="",episodelinkdata="";
    String ser_id="",channel_link3="",channel_link2="",channel_link="";
    String title;
    
    AlertDialog alertDialog_message;
    Button enable;
    TextView tv_title,tv_data;
    
    LinearLayout adl;
    
    TableLayout list;
    
    /**
     * Both lists are made by Arrays.asList over the same eplinks array, so a set through URLauth
     * is also seen through linkList; both are fixed size.
     */
    static List<String> linkList,URLauth;
    
    /**
     * Written on the UI thread in onPageFinished and read by the background thread in processHTML
     * to choose which URLauth slot to overwrite.
     */
    static int currentindex=0;
    static String currentAuth="";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ep);

        list = (TableLayout) findViewById(R.id.list);
        
        season_id=getIntent().getExtras().getString("season_id");
        episodelinkdata=getIntent().getExtras().getString("link");
        title=getIntent().getExtras().getString("title");

        ser_id=getIntent().getExtras().getString("ser_id");
        channel_link3=getIntent().getExtras().getString("channel_link3");
        channel_link2=getIntent().getExtras().getString("channel_link2");
        channel_link=getIntent().getExtras().getString("channel_link");
        Log.i("channel_linkkkkkkkkkkkkkkkkkkkk ep links activity",channel_link);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(ListEpisodelinksActivity.this);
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
        
        AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(Global.ad_banner);
        mAdView.setAdSize(AdSize.BANNER);
        
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.add_layer);
        layout1.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder()
        .build();
        mAdView.loadAd(adRequest);
        
        // Example: "a@,@b" yields two parts, labelled "Part 1" and "Part 2"; a link without the
        // separator yields one part, labelled "Full".
        final String[] eplinks=episodelinkdata.split("@,@");
        linkList=Arrays.asList(eplinks);
        URLauth=Arrays.asList(eplinks);
        if(Global.networkInfo){
            for(int index=0;index<linkList.size();index++){
                LayoutInflater vi=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View v=vi.inflate(R.layout.listitem_eplink2, null);
                final WebView web=(WebView) v.findViewById(R.id.webview);
                final TextView text=(TextView) v.findViewById(R.id.textView1);
                web.getSettings().setJavaScriptEnabled(true);
                
                // The page calls this object through window.HTMLOUT, which is the name used by the
                // injected script below.
                web.addJavascriptInterface(new JavaScriptInterface(), "HTMLOUT");
                
                final ProgressBar mProgressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
                // The web view is only a preview; it swallows all touches.
                web.setOnTouchListener(new View.OnTouchListener() {          
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                // The loop index is copied to a final local so that each anonymous callback keeps
                // its own part number.
                final int i=index;
                web.setWebViewClient(new WebViewClient() {
                    public void onPageFinished(WebView wview, String url) {
                        Log.i("page ", "finished");
                        // processHTML reads currentindex on its own thread once it starts, so the
                        // slot it fills depends on the value at that moment; if another part
                        // finishes first, the value will have changed.
                        currentindex=i;
                        if(eplinks.length==1){
                            text.setText(title+" Full");
                        }else{
                            text.setText(title+" Part "+(i+1));
                        }
                        mProgressBar.setVisibility(View.GONE);
                        web.setVisibility(View.VISIBLE);
                        
                        // Sends the whole html element's innerHTML, wrapped in head tags, to
                        // processHTML.
                        web.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                        
                        // Rows can be clicked only after their page has finished loading; each
                        // finished load replaces the listener.
                        v.setOnClickListener(new View.OnClickListener() {          
                            @Override
                            public void onClick(View v) {
                                // The entry is read at click time, so it picks up whatever
                                // processHTML has stored by then.
                                currentAuth=URLauth.get(i);
                                Log.i("indexxx",""+currentAuth);
                                Intent it=new Intent(ListEpisodelinksActivity.this,VideoActivity.class);
                                it.putExtra("authurl",currentAuth);
                                it.putExtra("season_id",season_id);
                                it.putExtra("title",title);
                                it.putExtra("link",episodelinkdata);
                                it.putExtra("ser_id",ser_id);
                                it.putExtra("channel_link3",channel_link3);
                                it.putExtra("channel_link2",channel_link2);
                                it.putExtra("channel_link",channel_link);
                                startActivity(it);
                                finish();
                            }
                        });
                    }
                    
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        Log.i("errorCode",""+errorCode);
                        Log.i("description",""+description);
                        Log.i("failingUrl",""+failingUrl);                        
                    }
                    
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        web.setVisibility(View.INVISIBLE);
                        Log.i("page ", "started");
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Redirects and link navigations stay inside this preview instead of
                        // opening another app.
                        view.loadUrl(url);
                        return true;
                    }
                });
                String link=linkList.get(index);
                // Each "embed" in a link containing "swf" becomes "embed/video".
                if(link.contains("swf")){
                    link=link.replace("embed", "embed/video");
                }
                // The syndication parameter is appended only when the link has none, with a
                // leading "?".
                if(!link.contains("syndication")){
                    link=link+"?syndication=SYNDICATION_ID";
                }
                // The rewritten URL is only loaded; linkList and URLauth keep the original split
                // strings.
                web.loadUrl(link);
                list.addView(v);
             }
        }else{
            if(!alertDialog_message.isShowing())alertDialog_message.show();
        }
    }
    
    @Override
    public void onBackPressed() {
        // The episode list was finished when this screen opened, so it is started again and
        // reloads from the network.
        Intent it=new Intent(ListEpisodelinksActivity.this,ListEpisodeActivity.class);
        it.putExtra("season_id",season_id);
        it.putExtra("ser_id", ser_id);
        it.putExtra("channel_link3", channel_link3);
        it.putExtra("channel_link2", channel_link2);
        it.putExtra("channel_link", channel_link);
        startActivity(it);
        finish();
    }
    
    public void onClickContentButton(View v){
        Intent it=new Intent(ListEpisodelinksActivity.this,SerialsActivity.class);
        it.putExtra("payload", "");
        startActivity(it);
        finish();
    }
}
