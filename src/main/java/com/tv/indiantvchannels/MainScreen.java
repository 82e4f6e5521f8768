/*
 * Shows a grid of entries fetched from the link in the "channel_link" extra, and hands the tapped
 * entry on to getData. onCreate adds a banner ad and builds a non-cancelable alert dialog. When
 * Global.networkInfo is set it runs Prepare1; otherwise it shows the alert. Prepare1 clears the
 * four static lists, posts to the link off the main thread and feeds the reply to MyXMLHandler,
 * whose endElement appends into those same lists by tag name. onPostExecute then binds ListAdapter
 * to seriallimage, giving one cell per serial_image element, and each cell reads the other lists
 * at the same index.
 */
package com.tv.indiantvchannels;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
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
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MainScreen extends Activity {

    Bundle bundle = new Bundle();
    Message msg = new Message();
    String responseText;
    /**
     * Both are filled from the installed package's versionCode in onCreate and hold the same value
     * here; they stay 0 if the package lookup fails.
     */
    int version = 0;
    int version_server = 0;
    Timer mTimer;
    boolean mTimer_state = false;
    Handler handle;
    GridView gv;
    public ImageLoader imageloader;
    /**
     * Static and filled by MyXMLHandler through the class name rather than through an instance;
     * the four lists are read at one shared index per row, so they line up only when every item in
     * the reply carries each tag.
     */
    static ArrayList<String> serialname = new ArrayList<>();
    static ArrayList<String> seriallimage = new ArrayList<>();
    static ArrayList<String> play_list = new ArrayList<>();
    static ArrayList<String> video_link = new ArrayList<>();
    private TextView tv_data, tv_title;
    Button enable;
    AlertDialog alertDialog_message;
    /**
     * HTTP status of the first post. It stays 0 when execute throws on the first load, which also
     * skips the parse step.
     */
    int status;
    private ProgressDialog dialog;
    private RelativeLayout rel_global;
    private LinearLayout adl;
    /**
     * Set by either catch in doInBackground and read in onPostExecute; nothing here sets it back
     * to false.
     */
    boolean exceptionOccurred = false;
    /**
     * Endpoint for the post, also passed on to getData when a cell is tapped.
     */
    private String channel_link = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Log unhandled exceptions
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
                this));
        setContentView(R.layout.main);

        rel_global = (RelativeLayout) findViewById(R.id.rel_global);

        // getExtras() is dereferenced directly, so the launching Intent must carry extras, and
        // this link must be set before Prepare1 runs.
        channel_link = getIntent().getExtras().getString("channel_link");

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionCode;
            version_server = version;
            Log.i("version code", version + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mTimer = new Timer();

        gv = (GridView) findViewById(R.id.maingridview);

        // The banner is created in code, added to the add_layer container, and its request is sent
        // at once.
        AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(Global.ad_banner);
        mAdView.setAdSize(AdSize.BANNER);
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.add_layer);
        layout1.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The alert is built once and reused: onPostExecute rewrites its title, text and button.
        // Until then its button dismisses the dialog and finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialoglayout = inflater.inflate(R.layout.enablelocation, null);
        enable = (Button) dialoglayout.findViewById(R.id.enable);
        tv_title = (TextView) dialoglayout.findViewById(R.id.tv_title);
        tv_data = (TextView) dialoglayout.findViewById(R.id.tv_data);
        enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog_message.dismiss();
                finish();
            }
        });
        builder.setView(dialoglayout);
        alertDialog_message = builder.create();
        alertDialog_message.setCanceledOnTouchOutside(false);
        alertDialog_message.setCancelable(false);

        // Without the network flag the fetch never starts, and the alert shows with the texts from
        // the enablelocation layout.
        if (Global.networkInfo) {
            new Prepare1().execute();
        } else {
            if (!alertDialog_message.isShowing())
                alertDialog_message.show();
        }

    }

    public class Prepare1 extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Cleared first because the lists are static and would still hold rows from an earlier
            // load; this runs on the main thread before the background parse appends.
            seriallimage.clear();
            serialname.clear();
            play_list.clear();
            video_link.clear();
            // Dismissed at the end of onPostExecute in both outcomes.
            dialog = ProgressDialog.show(MainScreen.this, "", "Retrieving", true);
            dialog.setContentView(R.layout.custom_progressdialog);
            dialog.show();

        }

        @Override
        protected Void doInBackground(Void... unused) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(channel_link);
            // Socket timeout of 100000 ms, so a read waits up to 100 seconds of silence before
            // failing.
            httpclient.getParams().setIntParameter("http.socket.timeout", 100000);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            try {

                // The name-value list is empty, so the post carries an empty url-encoded body.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse r = httpclient.execute(httppost);
                status = r.getStatusLine().getStatusCode();
                if (status == 200) {


                    ResponseHandler<String> responseHandler = new BasicResponseHandler();
                    // The same post is executed again to read the body as a string;
                    // BasicResponseHandler throws for status codes of 300 and up, which lands in
                    // the catch below.
                    String response = httpclient.execute(httppost, responseHandler);
                    responseText = response;

                    // Every '&' becomes '//and//' before parsing, so no ampersand reaches the SAX
                    // parser, which rejects a bare '&' as malformed XML; for example 'A & B' is
                    // stored as 'A //and// B'.
                    responseText = responseText.replaceAll("&", "//and//");
                    Log.i("responseText", responseText);

                }
            } catch (Exception e) {
                exceptionOccurred = true;
                e.printStackTrace();
            }

            // Parsing runs only on a 200 reply; any other status without an exception leaves the
            // lists empty and the grid shows no cells.
            if (status == 200) {
                try {
                    final SAXParserFactory spf = SAXParserFactory.newInstance();
                    final SAXParser sp = spf.newSAXParser();
                    XMLReader xr = sp.getXMLReader();
                    // The handler writes straight into static lists of this class and others by
                    // element name; parse itself returns nothing.
                    final MyXMLHandler myXMLHandler = new MyXMLHandler();
                    xr.setContentHandler(myXMLHandler);
                    InputSource inputSource = new InputSource();
                    inputSource.setEncoding("UTF-8");
                    // trim() drops leading whitespace, which the parser would reject before an XML
                    // declaration.
                    inputSource.setCharacterStream(new StringReader(responseText.trim()));
                    xr.parse(inputSource);
                } catch (Exception e) {
                    // Entries appended before a parse error stay in the lists.
                    exceptionOccurred = true;
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // The alert shows when the request or the parse failed; otherwise the grid shows the
            // entries collected.
            if (exceptionOccurred) {
                // Skipped when the alert is already on screen.
                if (!alertDialog_message.isShowing()) {
                    alertDialog_message.show();
                    tv_title.setText("Alert");
                    tv_data.setText("Please check your internet connection.");
                    enable.setText("Close");
                    // The button is rebound here, so from now on it only finishes the activity.
                    enable.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            finish();
                        }
                    });
                }
            } else {
                gv.setVisibility(View.VISIBLE);
                // Cell count comes from seriallimage alone; the other lists are read at the
                // indexes that list defines.
                gv.setAdapter(new ListAdapter(MainScreen.this.getApplicationContext(), seriallimage));
            }
            dialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A cancelled Timer cannot be scheduled again; any exception from cancel is ignored.
        try {
            mTimer_state = true;
            mTimer.cancel();

        } catch (Exception e) {
        }
    }

    /**
     * Grid adapter over image URLs; each cell's name, playlist and video link come from the static
     * lists at the same position.
     */
    private class ListAdapter extends BaseAdapter {
        ImageView img;
        LinearLayout rlv;

        ArrayList<String> seriallimage = new ArrayList<String>();
        TextView title;

        public ListAdapter(Context applicationContext,
                           ArrayList<String> images) {
            // Keeps a reference to the passed list, which here is the same static list the handler
            // fills.
            this.seriallimage = images;

            // Replaces the activity's shared imageloader each time an adapter is built.
            imageloader = new ImageLoader(getApplicationContext());

        }

        @Override
        public int getCount() {
            return seriallimage.size();
        }

        @Override
        public Object getItem(int position) {
            return seriallimage.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View nv = convertView;
            try {
                // A view is inflated only when none is recycled; a recycled view gets its image,
                // title and click listener overwritten below.
                if (nv == null) {
                    LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    nv = mInflater.inflate(R.layout.list_item_sub, null);


                }
                img = (ImageView) nv.findViewById(R.id.iv_thumb);
                title = (TextView) nv.findViewById(R.id.textView1);

                // The placeholder is set first so a recycled cell drops the previous row's picture
                // before DisplayImage runs.
                img.setImageResource(R.drawable.waiting);
                String url = seriallimage.get(position);
                imageloader.DisplayImage(url, img);


                // Underscores become spaces both on screen and in the Ser_name extra, e.g.
                // 'Morning_News' shows as 'Morning News'.
                final String serial_name = serialname.get(position).replace("_", " ");
                title.setText(serial_name);
                nv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent i = new Intent(MainScreen.this, getData.class);
                        i.putExtra("channel_link", channel_link);
                        // Play_list falls back to "" when that list is shorter than this position;
                        // trim() strips whitespace left from the XML text.
                        i.putExtra("Play_list", position < play_list.size() ? play_list.get(position).trim() : "");
                        i.putExtra("Ser_name", serial_name);
                        // A video_link list that ends before this position sends "no" to the next
                        // screen.
                        if (video_link.size() <= position) {
                            i.putExtra("video_link", "no");
                        } else
                            i.putExtra("video_link", video_link.get(position).trim());
                        startActivity(i);
                        // finish() removes this screen from the back stack once getData is opened.
                        finish();

                    }
                });

            } catch (Exception e) {
                // Any failure while filling the cell is logged, and the partly filled view is
                // still returned.
                Log.v("log", "" + e.toString());
            }
            return nv;

        }
    }

    @Override
    public void onBackPressed() {
        // Back opens SerialsActivity with an empty payload rather than returning to the previous
        // screen.
        Intent i = new Intent(MainScreen.this, SerialsActivity.class);
        i.putExtra("payload", "");
        startActivity(i);
        finish();
    }

    public void onClickContentButton(View v) {
        // Opens SerialsActivity without extras and closes this screen.
        Intent it = new Intent(this, SerialsActivity.class);
        startActivity(it);
        finish();
    }
}
