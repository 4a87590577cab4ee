/*
 * Holds one company as read from the server: identity and display names, contract dates and
 * quotas, headhunter flags, location, type, size, industry and position lists, contacts and
 * registration documents. Every field is private and only has a getter, so nothing in the class
 * itself changes an instance. Which name to show is left to callers, who pick shortName when
 * showNameType is 2 and fullName for any other value.
 */
package com.renvitia.quickjob.sn.model;

import java.io.Serializable;
import java.util.List;

/**
 * A company. showNameType 2 shows shortName, otherwise fullName; position is the address.
 */
public class CompanyInfo implements Serializable {

	/**
	 * Fixed so a serialized instance reads back into this class while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String logo;
	private String memberName;
	private String fullName;
	private String shortName;
	private int showNameType;
	/**
	 * Contract dates are plain strings in whatever form they arrive; nothing here parses or
	 * compares them.
	 */
	private String contractStartTime;
	private String contractEndTime;
	/**
	 * Quotas for resume downloads and position releases, held as plain counts with no checks here.
	 */
	private int canbeDownloadResumeNum;
	private int canbeReleasePositionNum;
	private int hasSubsidiary;
	private int hasHeadhunterCertificate;
	private Location location;
	private CompanyType companyType;
	private CompanySize companySize;
	/**
	 * The getters hand out these same list objects, so a caller that changes a returned list
	 * changes the company.
	 */
	private List<Industry> headhunterCompanyIndustryList;
	private List<Position> headhunterCompanyPositionList;
	/**
	 * Despite its name, position holds the address text; province and city live in location.
	 */
	private String position;
	private String describle;
	private String contacts;
	private String contactNumber;
	private String FAX;
	/**
	 * Registration documents: a path for the business licence and two plain strings, all
	 * read-only.
	 */
	private String businessLicencePath;
	private String organizationCode;
	private String taxRegistrationCertificate;

	public String getId() {
		return id;
	}

	public String getLogo() {
		return logo;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getFullName() {
		return fullName;
	}

	public String getShortName() {
		return shortName;
	}

	public int getShowNameType() {
		return showNameType;
	}

	public String getContractStartTime() {
		return contractStartTime;
	}

	public String getContractEndTime() {
		return contractEndTime;
	}

	public int getCanbeDownloadResumeNum() {
		return canbeDownloadResumeNum;
	}

	public int getCanbeReleasePositionNum() {
		return canbeReleasePositionNum;
	}

	public int getHasSubsidiary() {
		return hasSubsidiary;
	}

	public int getHasHeadhunterCertificate() {
		return hasHeadhunterCertificate;
	}

	public Location getLocation() {
		return location;
	}

	public CompanyType getCompanyType() {
		return companyType;
	}

	public CompanySize getCompanySize() {
		return companySize;
	}

	public List<Industry> getHeadhunterCompanyIndustryList() {
		return headhunterCompanyIndustryList;
	}

	public List<Position> getHeadhunterCompanyPositionList() {
		return headhunterCompanyPositionList;
	}

	public String getPosition() {
		return position;
	}

	public String getDescrible() {
		return describle;
	}

	public String getContacts() {
		return contacts;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public String getFAX() {
		return FAX;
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
}
