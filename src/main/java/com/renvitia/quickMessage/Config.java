package com.renvitia.quickMessage;

/**
 * The path is plain static, not final, so a change affects only paths built after it.
 */
public class Config {
	/**
	 * Folder of received files and cached avatars, ending with "/". quickMessage.setFilepath points
	 * it at the local file folder, so "clear cache" empties it.
	 */
	public static String QUICKMESSAGE_CACHE_PATH = "/sdcard/quickMessage/";
}
