/*
 * A checked exception that wraps the cause of a failed ad-service call.
 */
package com.solbelor.client.error;

/**
 * A failed call to the ad service; the cause tells what failed.
 */
public final class AdException extends Exception {

    public AdException(Throwable cause) {
        super(cause);
    }
}
