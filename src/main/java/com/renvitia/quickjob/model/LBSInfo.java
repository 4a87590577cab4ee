/*
 * Holds the city name of a location result, read and written through its getter and setter.
 */
package com.renvitia.quickjob.model;

/**
 * A location result.
 */
public class LBSInfo {

	private String city;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
