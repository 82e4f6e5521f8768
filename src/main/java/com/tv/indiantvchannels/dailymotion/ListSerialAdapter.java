/*
 * Feeds the serials grid. Each row's position indexes ListSerialsActivity's static id, title and
 * thumbnail lists, and the row shows a label cut from the title and the thumbnail, loaded through
 * the adapter's one ImageLoader. Clicking a row opens ListSeasonActivity with that row's id and
 * the three channel links, then finishes the hosting activity.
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

class ListSerialAdapter extends BaseAdapter {

	Context mContext;
	public ImageLoader imageloader;

	ListSerialAdapter(Context context) {
		mContext = context;
		imageloader=new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// The count comes from id alone, so title and thumbnail need at least as many entries; a
		// shorter list throws in getView and the catch returns the row unfilled.
		return ListSerialsActivity.id.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view=convertView;
		try{
			if (convertView==null) {
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				view=inflater.inflate(R.layout.list_item_sub, null);
			}
			TextView tv=(TextView )view.findViewById(R.id.textView1);
			ImageView iv=(ImageView )view.findViewById(R.id.iv_thumb);

			// Captured by the click listener below; getView sets a new listener on every call, so
			// a recycled view always opens the row it now shows.
			final String ser_id=ListSerialsActivity.id.get(position);
			String pre_title=ListSerialsActivity.title.get(position);

			// The label is the part after ':' minus its first character and last two. For example,
			// " Drama.." (length 8) gives substring(1, 6) = "Drama". Other titles get no label.
			String[] str=pre_title.split(":");

			// Only the second piece is used: "a: bc:d" gives str[1] = " bc", length 3, so the
			// label is substring(1, 1), which is empty.
			String label = str.length > 1 && str[1].length() > 2 ? str[1].substring(1, str[1].length()-2) : "";
			
			tv.setText(label);
			
			String url=ListSerialsActivity.thumbnail.get(position);
			imageloader.DisplayImage(url, iv);

			
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent it = new Intent(mContext,
							ListSeasonActivity.class);
					it.putExtra("ser_id", ser_id);
					it.putExtra("channel_link", ListSerialsActivity.channel_link);
					it.putExtra("channel_link2", ListSerialsActivity.channel_link2);
					it.putExtra("channel_link3", ListSerialsActivity.channel_link3);

					// The context is cast to Activity and finished right after;
					// ListSerialsActivity passes itself.
					mContext.startActivity(it);
					((Activity) mContext).finish();
				}
			});

		}catch (Exception e) {
			// Rows with unexpected data are returned as they are
		}

		return view;
	}

}
