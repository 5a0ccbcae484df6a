/*
 * Shows an intro backdrop, then after the first touch a help image that the user scrolls by
 * dragging. clipRect selects the part of helpText that each draw copies into the fixed screen
 * rectangle listRect.
 */
package com.solbelor.bocce2.ai;

import android.graphics.Rect;
import android.view.MotionEvent;
import com.solbelor.bocce2.audio.SoundEffects;
import com.solbelor.bocce2.graphics.SpriteRegistry;
import com.solbelor.glengine.render.SpriteRenderer;

/**
 * State 0 shows a backdrop until the first touch. State 1 shows a scrollable window onto helpText.
 */
public final class ScrollPanel {

	private static Rect clipRect;
	private static Rect listRect;
	private static int viewWidth, viewHeight;
	private static int state;
	private static int touchY;

	public static void init() {
		viewWidth = SpriteRegistry.helpText.getWidth();
		viewHeight = SpriteRegistry.helpText.getHeight();
		// The window's height matches listRect's height of 650 scaled pixels.
		clipRect = new Rect(0, 0, viewWidth, (int) (650.0F * SpriteRegistry.screenHeight));
		listRect = new Rect((int) (SpriteRegistry.screenWidth * 45.0F), (int) (150.0F * SpriteRegistry.screenHeight),
				(int) (SpriteRegistry.screenWidth * 45.0F) + viewWidth, (int) (800.0F * SpriteRegistry.screenHeight));
		state = 0;
	}

	public static void onTouch(MotionEvent event) {
		if (state == 0) {
			state = 1;
			SoundEffects.playClick();
		} else {
			int action = event.getAction();
			int y = (int) event.getY();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					touchY = y;
					break;
				case MotionEvent.ACTION_MOVE:
					// touchY stays at the press point, so the offset grows as the drag continues.
					// A finger 100 pixels below the press moves the window up 5 pixels on each
					// move event.
					int dy = -touchY + y;
					clipRect.offset(0, -dy / 20);
					// Clamped to the image. Resetting touchY at a bound makes a reverse drag
					// respond at once.
					if (clipRect.top < 0) {
						clipRect.offsetTo(clipRect.left, 0);
						touchY = y;
					}
					if (clipRect.bottom > viewHeight) {
						clipRect.offsetTo(clipRect.left, viewHeight - clipRect.height());
						touchY = y;
					}
					break;
			}
		}
	}

	public static void draw(SpriteRenderer renderer) {
		if (state == 0) {
			renderer.drawAt(SpriteRegistry.altBackdrop, 0.0F, 0.0F);
		} else if (state == 1) {
			renderer.drawAt(SpriteRegistry.rightBackdrop, 0.0F, 0.0F);
			renderer.drawClipped(SpriteRegistry.helpText, clipRect, listRect);
		}
	}
}
