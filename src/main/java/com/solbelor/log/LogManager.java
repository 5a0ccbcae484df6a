/*
 * Offers one static Logger for the app. It starts as an ErrLogger and, being public and non-final,
 * can be replaced.
 */
package com.solbelor.log;

/**
 * The logger the app writes through.
 */
public final class LogManager {

	public static Logger logger = new ErrLogger();
}
