/*
 * Receives a loaded bitmap, or null, together with its target ImageView.
 */
package com.renvitia.quickMessage.Utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageDownload {
	void Onresult(Bitmap image, ImageView ImageView);
}
