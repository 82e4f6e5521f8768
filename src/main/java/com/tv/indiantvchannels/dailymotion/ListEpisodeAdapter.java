/*
 * Fills the episode list from the static lists in ListEpisodeActivity. Each row shows title at its
 * position and keeps link at the same index. Tapping a row opens ListEpisodelinksActivity with
 * that link, a shortened title and the season, show and channel values, then finishes the host. A
 * ViewHolder stored as the view's tag saves repeated findViewById calls on recycled rows.
 */
package com.tv.indiantvchannels.dailymotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tv.indiantvchannels.R;
import com.tv.indiantvchannels.function.ImageLoader;

class ListEpisodeAdapter extends BaseAdapter {
    Context mContext;
    public ImageLoader imageloader;
    ListEpisodeAdapter(Context c){
        mContext=c;
        imageloader=new ImageLoader(mContext);
    }
    
    @Override
    public int getCount() {
        // link must have at least as many entries as title, or binding a row past its end throws.
        return ListEpisodeActivity.title.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    static class ViewHolder {
        protected TextView text;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        try{
            ViewHolder holder = null;
            if(v==null){
                holder = new ViewHolder();
                LayoutInflater vi=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v=vi.inflate(R.layout.listitem_ep, null);         
                holder.text=(TextView)v.findViewById(R.id.textView1);          
                v.setTag(holder);
                // This keyed tag is never read here; recycled rows are read back only through the
                // plain tag that holds the ViewHolder.
                v.setTag(R.id.textView1, holder.text);
            } else{
                holder=(ViewHolder)convertView.getTag();
            }
            
            holder.text.setText(ListEpisodeActivity.title.get(position));
            final String episodelinkdata=ListEpisodeActivity.link.get(position);
            
            final String titletext;
            // For a title with a comma, only the second piece is used: "Ep 5, The Return" gives "
            // The Return" with its leading space. A title such as "abc," splits into one piece, so
            // index 1 throws and the row gets no listener.
            if(holder.text.getText().toString().contains(",")) {
                titletext= holder.text.getText().toString().split(",")[1];
            } else{
                titletext= holder.text.getText().toString();
            }

            // A fresh listener is set on every bind, so a recycled view always opens the episode
            // it shows now.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it=new Intent(mContext,ListEpisodelinksActivity.class);
                    it.putExtra("season_id", ListEpisodeActivity.season_id);
                    it.putExtra("title",titletext);
                    it.putExtra("link", episodelinkdata);
                    it.putExtra("ser_id", ListEpisodeActivity.ser_id);
                    it.putExtra("channel_link", ListEpisodeActivity.channel_link);
                    it.putExtra("channel_link2", ListEpisodeActivity.channel_link2);
                    it.putExtra("channel_link3", ListEpisodeActivity.channel_link3);
                    mContext.startActivity(it);
                    ((Activity)mContext).finish();
                }

            });
        } catch(Exception e){
            Log.i("Exception",""+e);
        }
        // Exceptions are only logged, and the view is returned even if it was only partly bound.
        return v;
    }
}
