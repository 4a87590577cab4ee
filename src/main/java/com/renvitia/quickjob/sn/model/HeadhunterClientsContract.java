/*
 * A contract between a headhunter and one client, built in the app and sent through
 * HeadhunterAPI.addContract. The client link headhunterClientsId is write-only, while id and
 * createTime only have getters, so a new contract is described through the setters and those two
 * are only read.
 */
package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * A contract with a headhunter client.
 */
public class HeadhunterClientsContract implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Set this to tie the contract to a client; it cannot be read back from this object.
	 */
	private String headhunterClientsId;
	private String contractName;
	private String contractNumber;
	/**
	 * Start and end dates are plain strings; nothing here checks their format or that endTime
	 * comes after effectTime.
	 */
	private String effectTime;
	private String endTime;
	private String contractContacts;
	private String mobile;
	private String createTime;

	public String getId() {
		return id;
	}

	public void setHeadhunterClientsId(String headhunterClientsId) {
		this.headhunterClientsId = headhunterClientsId;
	}

	public String getContractName() {
		return contractName;
	}

	public void setContractName(String contractName) {
		this.contractName = contractName;
	}

	public String getContractNumber() {
		return contractNumber;
	}

	public void setContractNumber(String contractNumber) {
		this.contractNumber = contractNumber;
	}

	public String getEffectTime() {
		return effectTime;
	}

	public void setEffectTime(String effectTime) {
		this.effectTime = effectTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getContractContacts() {
		return contractContacts;
	}

	public void setContractContacts(String contractContacts) {
		this.contractContacts = contractContacts;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCreateTime() {
		return createTime;
	}
}
