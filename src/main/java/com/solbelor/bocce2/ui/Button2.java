/*
 * A two-image push button that follows one touch gesture and reports a click to its listener.
 * onTouch arms the button on a press inside its box; on the next release it fires the listener and
 * disarms. draw picks the image from state. A do-nothing listener is set at construction, so a
 * click before setListener is harmless.
 */
package com.solbelor.bocce2.ui;

import android.view.MotionEvent;

import com.solbelor.glengine.render.SpriteRenderer;
import com.solbelor.glengine.texture.TextureRegion;

public final class Button2
{

	private int x;
	private int y;
	/**
	 * 0 draws normalImage and 1 draws pressedImage.
	 */
	public int state = 0;

	private TextureRegion normalImage;
	private TextureRegion pressedImage;

	/**
	 * True between a press inside the box and the release that follows.
	 */
	public boolean pressed;

	private ButtonListener listener;

	private int width;
	private int height;

	public Button2(TextureRegion normalImage, TextureRegion pressedImage)
	{
		this.normalImage = normalImage;
		this.pressedImage = pressedImage;

		pressed = false;

		listener = new EmptyButtonListener(this);

		width = this.normalImage.getWidth();
		height = this.pressedImage.getHeight();
	}

	public final void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public final void setListener(ButtonListener listener2)
	{
		listener = listener2;
	}

	public final void onTouch(final MotionEvent event)
	{
		final int touchX = (int) event.getX();
		final int touchY = (int) event.getY();

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				// The bounds are strict, so a touch exactly on an edge pixel does not press the
				// button.
				if (touchX > x && touchX < x + width && touchY > y && touchY < y + height)
				{
					state = 1;
					pressed = true;
				}

				break;
			}

			// The release need not be inside the box: any release after an armed press clicks.
			case MotionEvent.ACTION_UP:
			{
				state = 0;
				if (pressed)
				{
					listener.onClick();
					pressed = false;
				}
			}
		}
	}

	public final int getX()
	{
		return x;
	}

	public final int getBottom()
	{
		return y + height;
	}

	public final void setImages(TextureRegion normalImage, TextureRegion pressedImage)
	{
		this.normalImage = normalImage;
		this.pressedImage = pressedImage;
	}

	public final void draw(final SpriteRenderer renderer)
	{
		if (state == 0)
		{
			renderer.drawAt(normalImage, x, y);
		}
		else
		{
			renderer.drawAt(pressedImage, x, y);
		}
	}

}
