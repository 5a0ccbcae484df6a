/*
 * Prints each formatted log line to standard error.
 */
package com.solbelor.log;

public final class ErrLogger extends AbstractLogger {

	@Override
	public final void write(Class cls, Object... objs) {
		System.err.println(format(cls, objs));
	}
}
