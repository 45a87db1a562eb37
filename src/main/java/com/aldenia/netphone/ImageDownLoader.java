/*
 * Loads bitmaps from URLs with one cache shared by the whole process. A cache hit returns at once.
 * A miss returns null and fetches on a new thread, then calls the listener on the main thread with
 * the bitmap or with null.
 */
package com.aldenia.netphone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.InputStream;
import java.net.URL;

/**
 * 图片异步下载；所有实例共用一个缓存
 */
public class ImageDownLoader {
	/**
	 * An LruCache without sizeOf counts entries, so at most 20 bitmaps are kept whatever their
	 * size.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

	public ImageDownLoader(Context context) {
	}

	/**
	 * 已缓存时直接返回图片；否则返回 null，在后台下载，下载完在界面线程交给 listener
	 */
	public Bitmap downloadImage(final String url, final onImageLoaderListener listener) {
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				Bitmap loaded = null;
				try {
					InputStream in = new URL(url).openStream();
					loaded = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Failed loads are not cached, so the next request for that URL tries again; the
				// listener is still called, with null.
				if (loaded != null) {
					cache.put(url, loaded);
				}
				final Bitmap done = loaded;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onImageLoader(done, url);
					}
				});
			}
		}.start();
		// Every miss returns null here; two misses for the same URL before the first finishes
		// start two downloads.
		return null;
	}

	public interface onImageLoaderListener {
		void onImageLoader(Bitmap bitmap, String url);
	}
}
