/*
 * Carries the settings of the text input screen back and forth. Every field can be set and read,
 * so a screen can prefill the content and read back what was typed.
 */
package com.renvitia.quickjob.sn.model.query;

import java.io.Serializable;

/**
 * What the text input screen shows: title (string resource), hint, current content, max length.
 */
public class InputObj implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A string resource id, not text. It is 0 until set.
	 */
	private int title;
	private String hint;
	private String content;
	/**
	 * 0 until set.
	 */
	private int max;

	public int getTitle() {
		return title;
	}

	public void setTitle(int title) {
		this.title = title;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}
}
