/*
 * Lifecycle contract: start() and stop() each return whether they succeeded.
 */
package com.obveLin.ngn.services;

public interface INgnBaseService {
	boolean start();

	boolean stop();
}
