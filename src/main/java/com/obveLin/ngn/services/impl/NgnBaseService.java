package com.obveLin.ngn.services.impl;

import com.obveLin.ngn.services.INgnBaseService;

/**
 * Base of the engine's services: each one is started and stopped by its owner.
 */
public abstract class NgnBaseService implements INgnBaseService {
}
