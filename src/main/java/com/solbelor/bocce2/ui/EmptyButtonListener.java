/*
 * Do-nothing listener each Button2 holds until setListener replaces it.
 */
package com.solbelor.bocce2.ui;

final class EmptyButtonListener extends ButtonListener
{

	final Button2 owner;

	EmptyButtonListener(Button2 button)
	{
		owner = button;
	}

	@Override
	public final void onClick()
	{

	}

}
