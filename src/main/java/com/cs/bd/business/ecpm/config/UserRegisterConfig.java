package com.cs.bd.business.ecpm.config;

/**
 * What the user-register logic reads.
 */
public interface UserRegisterConfig {
    boolean isNewUser();

    boolean isUserActivated();

    boolean isUserActiveCall();
}
