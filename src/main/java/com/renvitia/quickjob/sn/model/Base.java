package com.renvitia.quickjob.sn.model;

/**
 * Envelope of every answer of the recruitment server: code, message, paging (pageNumber of this
 * answer, totalNumber = total number of pages) and the session clientId.
 */
public class Base {

	private String responseCode;
	private String responseMsg;
	/**
	 * A further page exists while pageNumber is below totalNumber. For example, page 2 of 3 has a
	 * next page, while page 3 of 3 is the last.
	 */
	private int pageNumber;
	private int totalNumber;
	private String clientId;

	public String getResponseCode() {
		return responseCode;
	}

	public String getResponseMsg() {
		return responseMsg;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public int getTotalNumber() {
		return totalNumber;
	}

	public String getClientId() {
		return clientId;
	}
}
