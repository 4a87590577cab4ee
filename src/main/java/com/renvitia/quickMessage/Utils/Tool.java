package com.renvitia.quickMessage.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvitia.quickMessage.Config;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Avatar file cache: one file per user, named by the user's JID, in the "avatar" folder of the
 * cache path.
 */
public class Tool {

	private static File cacheFile(String name) {
		// The name is used as given, so a JID such as "bob@host" becomes the file name.
		return new File(Config.QUICKMESSAGE_CACHE_PATH + "avatar/" + name);
	}

	/** The cached image, or null when there is none. */
	public static Bitmap loadCacheBitmapToFile(String name) {
		File file = cacheFile(name);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/** The cached bytes, or null when there are none. */
	public static byte[] loadBitmapToByte(String name) throws IOException {
		File file = cacheFile(name);
		if (!file.exists()) {
			return null;
		}
		// The whole file is read into one array sized by the length cast to int.
		byte[] data = new byte[(int) file.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			in.readFully(data);
		} finally {
			in.close();
		}
		return data;
	}

	public static void saveCacheByteToFile(byte[] data, String name) throws IOException {
		File file = cacheFile(name);
		// Creates the avatar folder on first save. An existing file is overwritten.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
