package com.obveLin.ngn.utils;

/**
 * Filter used to pick history events, e.g. for deletion.
 */
public interface NgnPredicate<T> {
	/**
	 * Return true for each event to remove. deleteEvents drops every match, then saves.
	 */
	boolean apply(T object);
}
