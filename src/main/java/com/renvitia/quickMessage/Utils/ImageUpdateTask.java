/*
 * Refreshes one user's cached avatar file in the background. It fetches the VCard avatar and
 * rewrites the cache when no cached copy exists or the byte lengths differ, and it always returns
 * a null bitmap.
 */
package com.renvitia.quickMessage.Utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.renvitia.quickMessage.Screens.BaseFragmet;

import java.io.IOException;

import org.jivesoftware.smackx.packet.VCard;

public class ImageUpdateTask extends AsyncTask<String, Integer, Bitmap> {
	private String imgName;
	private byte[] data;

	public ImageUpdateTask() {
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		if (params[0] != null) {
			imgName = params[0];
			try {
				VCard vcard = BaseFragmet.mOpenfireService.getVcard(params[0]);
				if (vcard != null)
					data = vcard.getAvatar();
				byte[] olddata = Tool.loadBitmapToByte(imgName);
				if (olddata == null || data == null || olddata.length != data.length) {
					// Avatars of 1,200,000 bytes or more are never written to the cache.
					if (data != null && data.length < 1200 * 1000) {
						Tool.saveCacheByteToFile(data, imgName);
					}
				}
			} catch (IOException e) {
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
	}

}
