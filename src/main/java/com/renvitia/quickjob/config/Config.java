package com.renvitia.quickjob.config;

/**
 * Where the user is in the app.
 */
public class Config {

	/** The module the user entered last; 2 = the enterprise side. */
	public static int CURRENT_POSITION = 0;
	/** 2 once chat has been signed in from the enterprise side. */
	public static int CURRENT_KX_POSITION = 0;
}
