/*
 * Marker interface with no methods; MessageDialog holds a field of this type, which showMessage
 * resets to null.
 */
package com.solbelor.bannerad;

public interface DialogContent {
}
