package com.renvitia.quickjob.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * ImageViewAsyncTask for recycled views: the caller tags the view with the URL, and the picture is
 * shown only if the view still carries that URL when it arrives.
 */
public class ImageViewAsyncTask2 extends ImageViewAsyncTask {

	public ImageViewAsyncTask2(ImageView imageView, boolean useCache) {
		super(imageView, useCache);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// The caller must setTag(url) before execute. A null or different tag means the view was
		// reused, so the picture is dropped.
		if (url.equals(imageView.getTag())) {
			super.onPostExecute(bitmap);
		}
	}
}
