/*
 * Shows an image URL in an ImageView. A cached bitmap is set at once; otherwise one of four pool
 * threads downloads it, decodes it, caches it and posts it to the main thread. The view's tag
 * holds the latest URL asked for, so a recycled view ignores results for URLs it no longer shows.
 */
package com.tv.indiantvchannels.function;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads image URLs into ImageViews off the UI thread, keeping decoded bitmaps in memory.
 */
public class ImageLoader {

	/**
	 * Shared by every instance, and 64 counts entries, not bytes, because sizeOf is not
	 * overridden.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(64);
	private static final ExecutorService executor = Executors.newFixedThreadPool(4);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageView.setTag(url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		executor.submit(new Runnable() {
			public void run() {
				final Bitmap bitmap;
				try (InputStream in = new URL(url).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					Log.i("ImageLoader", "" + e);
					return;
				}
				// Data that fails to decode is neither cached nor shown, and the view keeps its
				// placeholder.
				if (bitmap == null) return;
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					public void run() {
						if (url.equals(imageView.getTag())) imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}
}
