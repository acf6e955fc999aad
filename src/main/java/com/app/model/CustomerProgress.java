package com.app.model;

/**
 * Progress of a download.
 */
public interface CustomerProgress {
}
