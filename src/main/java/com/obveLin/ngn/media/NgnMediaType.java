package com.obveLin.ngn.media;

/**
 * Kind of a history event; the chat module records text messages only.
 */
public enum NgnMediaType {
	/**
	 * ScreenChat keeps only events of this type when it loads a conversation.
	 */
	SMS
}
