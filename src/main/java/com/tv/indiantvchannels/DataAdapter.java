/*
 * Feeds a list with one row per entry of getData's static episode lists, reading episodelink,
 * episodename and episodeimage at the same position, so those lists must stay equal in length.
 * Each row shows the name and has ImageLoader fetch the thumbnail. A tap starts PlayerViewActivity
 * with that episode's link plus getData's playlist, serial name, channel link and video link, then
 * finishes the host screen.
 */
package com.tv.indiantvchannels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tv.indiantvchannels.function.ImageLoader;

/**
 * Episode list over getData's static lists: name and thumbnail a row; a tap plays that episode.
 */
public class DataAdapter extends BaseAdapter {
	/**
	 * Must be an Activity: the click handler casts it in order to finish the screen.
	 */
	Context mContext;
	public ImageLoader imageloader;

	DataAdapter(Context context) {
		mContext = context;
		imageloader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// The count comes from episodelink alone; getView also indexes episodename and
		// episodeimage, so a shorter list there throws IndexOutOfBoundsException.
		return getData.episodelink.size();
	}

	@Override
	public Object getItem(int position) {
		return getData.episodelink.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.list_item_sub, null);
		}
		ImageView img = (ImageView) v.findViewById(R.id.iv_thumb);
		TextView title = (TextView) v.findViewById(R.id.textView1);
		title.setText(getData.episodename.get(position));
		// The placeholder goes in first, since a recycled row still holds the previous episode's
		// bitmap until the new one arrives.
		img.setImageResource(R.drawable.waiting);
		imageloader.DisplayImage(getData.episodeimage.get(position), img);

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(mContext, PlayerViewActivity.class);
				i.putExtra("videoid", getData.episodelink.get(position));
				i.putExtra("Play_list", getData.play_list);
				i.putExtra("Ser_name", getData.serial_name);
				i.putExtra("channel_link", getData.channel_link);
				i.putExtra("video_link", getData.video_link);
				// The host finishes right after, so it leaves the back stack.
				mContext.startActivity(i);
				((Activity) mContext).finish();
			}
		});
		return v;
	}
}
