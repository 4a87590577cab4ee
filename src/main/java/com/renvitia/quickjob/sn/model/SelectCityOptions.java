package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * Options of the city picker; the defaults are used.
 */
public class SelectCityOptions implements Serializable {

	/**
	 * Holds no state, so any instance stands for the picker's defaults.
	 */
	private static final long serialVersionUID = 1L;

}
