package com.renvitia.quickjob.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the image at the given URL and shows it in the ImageView; with useCache the picture is
 * kept in memory and the next request for the same URL is served from there.
 */
public class ImageViewAsyncTask extends AsyncTask<String, Void, Bitmap> {

	/**
	 * sizeOf is not overridden, so this counts entries: at most 40 bitmaps, whatever their size.
	 * The cache is shared by all tasks.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(40);

	protected ImageView imageView;
	protected String url;
	private boolean useCache;

	public ImageViewAsyncTask(ImageView imageView, boolean useCache) {
		this.imageView = imageView;
		this.useCache = useCache;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// Kept in a field for ImageViewAsyncTask2's check in onPostExecute.
		url = params[0];
		Bitmap bitmap = useCache ? CACHE.get(url) : null;
		if (bitmap != null) {
			return bitmap;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			try {
				// Yields null for data that is not an image. Nothing is cached then, and the view
				// is left as it was.
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				connection.disconnect();
			}
		} catch (Exception e) {
			MyLog.ee("image " + url + ": " + e);
			return null;
		}
		if (bitmap != null && useCache) {
			CACHE.put(url, bitmap);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// On failure the view keeps whatever image it already shows.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
