/*
 * Callback that Button2 invokes once per armed press and release.
 */
package com.solbelor.bocce2.ui;

public abstract class ButtonListener
{

	public abstract void onClick();

}
