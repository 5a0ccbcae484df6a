/*
 * Accepts a source class and any number of values, which implementations turn into one log entry.
 */
package com.solbelor.log;

public interface Logger {

	void log(Class cls, Object... objs);

}
