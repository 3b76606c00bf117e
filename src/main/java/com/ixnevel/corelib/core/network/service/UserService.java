package com.ixnevel.corelib.core.network.service;

/** The user's calls; MoldTestRSManager builds it, and nothing calls one yet. */
public interface UserService {
}
