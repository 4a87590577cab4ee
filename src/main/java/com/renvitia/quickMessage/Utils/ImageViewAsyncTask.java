/*
 * Loads a user's avatar for an ImageView off the main thread, with params[0] naming the user. When
 * isCache is set the cached file is tried first; otherwise, or on a miss, the VCard avatar is
 * fetched, decoded and written to the cache. The result goes to the ImageDownload listener on the
 * main thread.
 */
package com.renvitia.quickMessage.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.renvitia.quickMessage.Screens.BaseFragmet;

import java.io.IOException;
import java.net.MalformedURLException;

import org.jivesoftware.smackx.packet.VCard;

public class ImageViewAsyncTask extends AsyncTask<String, Integer, Bitmap> {
	private ImageDownload imageDownloadListener;
	private ImageView imageView;
	private boolean isCache;
	private String url;
	private String imgName;
	private byte[] data;

	public ImageViewAsyncTask(ImageDownload imdListener, String url, ImageView view,
			boolean isCache) {
		this.imageView=view;
		this.imageDownloadListener = imdListener;
		this.isCache = isCache;
		this.url = url;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;
		if (!isCancelled() && params[0] != null) {
			imgName = params[0];
			try {
				if (isCache) {
					bitmap = Tool.loadCacheBitmapToFile(imgName);
					if (bitmap != null) {
						return bitmap;
					}
				}
				VCard vcard = BaseFragmet.mOpenfireService.getVcard(params[0]);
				if (vcard != null)
					data = vcard.getAvatar();
				// Avatars must be under 12,000,000 bytes. RGB_565 uses two bytes per pixel, half
				// of ARGB_8888, and an OutOfMemoryError is caught below so the task yields null.
				if (data != null && data.length < 1200 * 10000) {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					opt.inPurgeable = true;
					opt.inInputShareable = true;
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
					Tool.saveCacheByteToFile(data, imgName);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			// The bitmap is delivered only while the view's tag still equals url; if the view has
			// since been tagged with another URL, the listener gets null.
			if (imageView != null && url.equals(imageView.getTag().toString()))
				imageDownloadListener.Onresult(result, imageView);
			else
				imageDownloadListener.Onresult(null, imageView);
		} else {
			imageDownloadListener.Onresult(null, imageView);
		}
		super.onPostExecute(result);
	}

}
