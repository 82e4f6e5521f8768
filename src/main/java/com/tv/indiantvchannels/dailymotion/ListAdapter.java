/*
 * Fills the season list. Each row shows "Season : " with a name from ListSeasonActivity.season and
 * the thumbnail at the same index of ListSeasonActivity.thumbnail. Tapping a row opens
 * ListEpisodeActivity for that season and finishes the hosting activity. The adapter keeps no data
 * of its own, so those static lists must be filled before rows are requested.
 */
package com.tv.indiantvchannels.dailymotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tv.indiantvchannels.R;
import com.tv.indiantvchannels.function.ImageLoader;

class ListAdapter extends BaseAdapter{
    Context mContext;
    public ImageLoader imageloader;
    /**
     * mContext must be an Activity, because the click handler casts it in order to finish the
     * screen.
     */
    ListAdapter(Context c){
        mContext=c;
        imageloader=new ImageLoader(mContext);
    }
    
    @Override
    public int getCount() {
        // The row count comes only from season, so thumbnail needs at least as many entries or
        // binding fails for the rows past its end.
        return ListSeasonActivity.season.size();
    }    
    
    @Override
    public Object getItem(int position) {
        // Rows are never looked up by item or id, because each row carries its own click listener.
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        try{                
            if(v==null){
                LayoutInflater vi=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v=vi.inflate(R.layout.listitem_main, null);
            }
                
            TextView tv=(TextView)v.findViewById(R.id.textView1);
            ImageView iv=(ImageView)v.findViewById(R.id.imageView1);
            // Captured per bind, so a recycled view always sends the season of the position it now
            // shows.
            final String season=ListSeasonActivity.season.get(position);

            tv.setText("Season : "+ListSeasonActivity.season.get(position));

            String url=ListSeasonActivity.thumbnail.get(position);
                
            imageloader.DisplayImage(url, iv);

            v.setOnClickListener(new View.OnClickListener() {          
                @Override
                public void onClick(View v) {
                    Intent it=new Intent(mContext,ListEpisodeActivity.class);
                    it.putExtra("season_id", season);
                    it.putExtra("ser_id", ListSeasonActivity.ser_id);
                    it.putExtra("channel_link", ListSeasonActivity.channel_link);
                    it.putExtra("channel_link2", ListSeasonActivity.channel_link2);
                    it.putExtra("channel_link3", ListSeasonActivity.channel_link3);
                    mContext.startActivity(it);
                    ((Activity)mContext).finish();
                }
            });
        }catch(Exception e){}
        // Any exception while binding is swallowed, and the row comes back as far as it got,
        // possibly with no image or listener.
        return v;
    }
}
