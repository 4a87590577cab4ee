package com.obveLin.ngn.events;

/**
 * Broadcast carrying a change of the registration state (see NgnRegistrationEventTypes).
 */
public class NgnRegistrationEventArgs {
	/**
	 * The action is the class's canonical name plus a suffix, so it carries the package prefix.
	 */
	public static final String ACTION_REGISTRATION_EVENT = NgnRegistrationEventArgs.class
			.getCanonicalName() + ".ACTION_REGISTRATION_EVENT";
}
