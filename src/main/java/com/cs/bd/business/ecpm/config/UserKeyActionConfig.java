package com.cs.bd.business.ecpm.config;

/**
 * What the user key-action logic reads.
 */
public interface UserKeyActionConfig {
    boolean isNewUser();

    boolean isUserActivated();

    boolean isUserActiveCall();
}
