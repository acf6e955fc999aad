package com.app.model;

/**
 * Tells how a loading ended: -1 failed, anything else succeeded.
 */
public interface CustomerCallback {
    void customerCallback(int result);
}
