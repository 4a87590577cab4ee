/*
 * Holds a signed-in user or a headhunter, with the user's company, current account, location and
 * the headhunter's industry and position lists. Only clientId can be changed after loading.
 * QuickJobBaseAPI.request reads id and clientId from the entered user and puts them into every
 * request body.
 */
package com.renvitia.quickjob.sn.model;

import java.io.Serializable;
import java.util.List;

/**
 * A user: the signed-in enterprise user (pwd is the 32-character password hash) or a headhunter.
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String username;
	private String pwd;
	private String name;
	private String avatarPath;
	private String clientId;
	private String customService;
	private String userStatus;
	private CompanyInfo companyInfo;
	private Account currentAccount;
	private Location location;
	private List<HeadhunterCompanyIndustry> headhunterCompanyIndustrys;
	private List<HeadhunterCompanyPosition> headhunterCompanyPositions;
	private List<Industry> headhunterIndustryList;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getPwd() {
		return pwd;
	}

	public String getName() {
		return name;
	}

	public String getAvatarPath() {
		return avatarPath;
	}

	public String getClientId() {
		return clientId;
	}

	/**
	 * The only setter. A value set here goes out with each later API request made for the entered
	 * user.
	 */
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getCustomService() {
		return customService;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public CompanyInfo getCompanyInfo() {
		return companyInfo;
	}

	public Account getCurrentAccount() {
		return currentAccount;
	}

	public Location getLocation() {
		return location;
	}

	public List<HeadhunterCompanyIndustry> getHeadhunterCompanyIndustrys() {
		return headhunterCompanyIndustrys;
	}

	public List<HeadhunterCompanyPosition> getHeadhunterCompanyPositions() {
		return headhunterCompanyPositions;
	}

	public List<Industry> getHeadhunterIndustryList() {
		return headhunterIndustryList;
	}

	/** Industries the headhunter is good at, joined with sep; "" if none. */
	public String getIndustryName(String sep) {
		// Builds the text by appending each industry's content in list order. For example,
		// contents "IT" and "Finance" with sep "/" give "IT/Finance". A null or empty list gives
		// the empty text.
		String text = "";
		if (headhunterIndustryList != null) {
			for (Industry item : headhunterIndustryList) {
				// The separator is added only once text is non-empty. An industry with empty
				// content at the front therefore also drops the separator before the next one: ""
				// and "IT" give "IT".
				text += (text.length() > 0 ? sep : "") + item.getContent();
			}
		}
		return text;
	}
}
