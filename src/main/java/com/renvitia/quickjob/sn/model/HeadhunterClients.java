/*
 * Describes a headhunter's client company: editable contact and profile fields set before saving,
 * read-only counters, references and documents, and a list of branch addresses. A client linked to
 * a registered member company carries relationCompanyInfo when read, but on the way out only
 * relationCompanyInfoId can be set, since the object itself has no setter.
 * getBranchAddressContentByList turns the branch list into one line of text by relying on
 * ProvinceCity.toString returning the name.
 */
package com.renvitia.quickjob.sn.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * A client company of a headhunter; a member client has a relationCompanyInfo.
 */
public class HeadhunterClients implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String clientsName;
	private String contacts;
	private String mobile;
	private String fax;
	private String address;
	private String zipCode;
	private String companyIntroduction;
	/**
	 * Read-only; there is no setter, so a client built in the app leaves it null.
	 */
	private String createTime;
	/**
	 * Pipeline counters for the client's positions; only getters exist, so the app cannot change
	 * them.
	 */
	private int recruitmentNum;
	private int entrustNum;
	private int hasRecommendedNum;
	private int hasInterviewedNum;
	private int hasAcceptedNum;
	/**
	 * Write-only: set it to link the client to a member company before saving, as no getter reads
	 * it back.
	 */
	private String relationCompanyInfoId;
	private CompanyInfo relationCompanyInfo;
	private UserInfo userInfo;
	private CompanySize companySize;
	private CompanyType companyType;
	/**
	 * Getter and setter share this list by reference, so changes to a list passed in or handed out
	 * reach the client.
	 */
	private List<ProvinceCity> branchAddressList;
	private String businessLicencePath;
	private String organizationCode;
	private String taxRegistrationCertificate;

	public String getId() {
		return id;
	}

	public String getClientsName() {
		return clientsName;
	}

	public void setClientsName(String clientsName) {
		this.clientsName = clientsName;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getCompanyIntroduction() {
		return companyIntroduction;
	}

	public void setCompanyIntroduction(String companyIntroduction) {
		this.companyIntroduction = companyIntroduction;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getRecruitmentNum() {
		return recruitmentNum;
	}

	public int getEntrustNum() {
		return entrustNum;
	}

	public int getHasRecommendedNum() {
		return hasRecommendedNum;
	}

	public int getHasInterviewedNum() {
		return hasInterviewedNum;
	}

	public int getHasAcceptedNum() {
		return hasAcceptedNum;
	}

	public void setRelationCompanyInfoId(String relationCompanyInfoId) {
		this.relationCompanyInfoId = relationCompanyInfoId;
	}

	public CompanyInfo getRelationCompanyInfo() {
		return relationCompanyInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public CompanySize getCompanySize() {
		return companySize;
	}

	public void setCompanySize(CompanySize companySize) {
		this.companySize = companySize;
	}

	public CompanyType getCompanyType() {
		return companyType;
	}

	public void setCompanyType(CompanyType companyType) {
		this.companyType = companyType;
	}

	public List<ProvinceCity> getBranchAddressList() {
		return branchAddressList;
	}

	public void setBranchAddressList(List<ProvinceCity> branchAddressList) {
		this.branchAddressList = branchAddressList;
	}

	public String getBusinessLicencePath() {
		return businessLicencePath;
	}

	public String getOrganizationCode() {
		return organizationCode;
	}

	public String getTaxRegistrationCertificate() {
		return taxRegistrationCertificate;
	}

	/** Branch addresses, joined with ","; "" if none. */
	public String getBranchAddressContentByList() {
		// TextUtils.join calls toString on each entry, so branches named A and B give "A,B"; a
		// null list gives "", and an empty list joins to "" as well.
		return branchAddressList == null ? "" : TextUtils.join(",", branchAddressList);
	}
}
