package com.renvitia.quickMessage.model;

/**
 * A row of the userInfo table: a user who signed in on this device and the password.
 */
public class UserStore {
	/**
	 * A plain holder: nothing here checks or changes either value.
	 */
	private String username;
	private String password;

	public UserStore() {
	}

	public UserStore(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
