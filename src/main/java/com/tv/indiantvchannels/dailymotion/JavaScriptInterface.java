package com.tv.indiantvchannels.dailymotion;

import android.text.Html;
import android.util.Log;
import android.webkit.JavascriptInterface;

class JavaScriptInterface {
    static String authURL = "";
    
    /**
    * Pulls the stream_h264_url out of the page's "var info" block and stores it
    * as the auth URL of the current link.
    */
    @JavascriptInterface
   public void processHTML(final String html) {
        // processHTML is called on a WebView background thread, and the parsing runs on a further
        // thread, so the write to URLauth can land after the row is shown.
        Thread OauthFetcher = new Thread(new Runnable() {
            public void run() {
                // Html.fromHtml drops the tags and decodes entities, so the markers below are
                // searched in plain text.
                String oAuthDetails=Html.fromHtml(html).toString();
                Log.i("oAuthDetailssssssssssssssssssssssssssssssssssssssssssssssssssssssssssss",""+oAuthDetails);
                // A page without the markers in this order keeps its link.
                try {
                if(oAuthDetails.contains("var info")&&oAuthDetails.contains("fields")) {
                    // If "fields" comes before "var info", begin exceeds end and substring throws,
                    // which the catch absorbs.
                    String splited = oAuthDetails.substring(oAuthDetails.indexOf("var info"), oAuthDetails.indexOf("fields"));
                    if(splited.contains("auth")){
                        splited=splited.substring(splited.indexOf("stream_h264_url"),splited.indexOf("stream_h264_ld_url"));
                        authURL = splited.substring(splited.indexOf("http"),splited.length()-3);
                        authURL = authURL.replace("\\","");
                        // The slot is whatever currentindex holds when this thread runs, not the
                        // row that called in.
                        ListEpisodelinksActivity.URLauth.set(ListEpisodelinksActivity.currentindex, authURL);
                    }
                }
                } catch (IndexOutOfBoundsException e) {
                    Log.i("processHTML", ""+e);
                }
            }});
            
        OauthFetcher.start();
   }
}
