/*
 * Callback with one no-argument method, onDismissed, for signalling a dismissal.
 */
package com.solbelor.bannerad;

public interface DismissCallback {
    void onDismissed();
}
