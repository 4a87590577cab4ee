package com.renvitia.quickMessage.Utils;

import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Utility {
	private static final String TAG = Utility.class.getCanonicalName();

	/**
	 * Cuts s to at most n display columns (a character beyond Latin-1, e.g. Chinese, takes two)
	 * and appends suffix when something was cut.
	 */
	public static String mySubstring(String s, int n, String suffix) {
		int width = 0;
		// Width counts 1 for chars up to 0xff and 2 above. With n = 5, "ab中文" reaches 6 at "文",
		// giving "ab中" plus the suffix.
		for (int i = 0; i < s.length(); i++) {
			width += s.charAt(i) > 0xff ? 2 : 1;
			if (width > n) {
				return s.substring(0, i) + suffix;
			}
		}
		return s;
	}

	/** AES (ECB, PKCS5 padding) with a 16-byte key, the result in Base64. */
	public static String encryptAES(String plain, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The UTF-8 key bytes must be a valid AES key length, such as 16, or init throws.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	/** Deletes everything below root; root itself stays. */
	public static void deleteAllFiles(File root) {
		File[] files = root.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Contents go first, since File.delete does not remove a non-empty folder.
			if (f.isDirectory()) {
				deleteAllFiles(f);
			}
			// A failed delete is ignored.
			f.delete();
		}
	}

	public static void saveFile(String path, byte[] data) {
		File file = new File(path);
		// The path must have a parent folder part; missing folders are created.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "saveFile " + path + ": " + e);
		}
	}
}
