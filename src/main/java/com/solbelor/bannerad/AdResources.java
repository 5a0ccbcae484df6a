/*
 * Holds two groups of decoded images as static drawables. loadDrawables and releaseDrawables
 * manage the message-popup images, while loadBitmaps and recycleBitmaps manage the dialog, button
 * and list-item skin. Each drawable is read directly by the dialogs and the adapter, which check
 * for null before use. Each Bitmap field is kept so its pixels can be recycled after the drawable
 * that wraps it is cleared.
 */
package com.solbelor.bannerad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.solbelor.bocce2.R;

public final class AdResources {
	public static BitmapDrawable dialogBg = null;
	private static Bitmap dialogBgBitmap;
	public static BitmapDrawable buttonDrawable;
	private static Bitmap buttonBgBitmap;
	public static BitmapDrawable itemDrawable;
	private static Bitmap itemBgBitmap;

	public static BitmapDrawable msgDrawable;
	public static BitmapDrawable msgButtonDrawable;
	private static Bitmap msgBitmap;
	private static Bitmap msgButtonBitmap;

	public static boolean loaded = false;

	/**
	 * An out-of-memory error leaves both message drawables null, which makes AdManager.showPopup
	 * skip the popup. Any other exception reaches the caller.
	 */
	public static void loadDrawables(Context context){
		try {

			msgBitmap = BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.banner_ad_msg_dialog);

			msgButtonBitmap = BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.banner_ad_button_bg);
			msgDrawable = new BitmapDrawable(msgBitmap);
			msgButtonDrawable = new BitmapDrawable(msgButtonBitmap);

		}
		catch (OutOfMemoryError ex) {
			// Nulling both drawables also clears one that may have loaded before the error, so a
			// popup is never built from half its images.
			AdResources.msgDrawable = null;
			AdResources.msgButtonDrawable = null;
			System.gc();
			System.gc();
		}
	}

	public static void loadBitmaps(Context context) {
		// loaded is reset first and set again only after all three images decode, so an exception
		// partway leaves it false and reaches AdManager.loadResources.
		loaded = false;

		dialogBgBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.banner_ad_dialog_bg);
		buttonBgBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.banner_ad_button_bg);
		itemBgBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.banner_ad_item_bg);
		dialogBg = new BitmapDrawable(dialogBgBitmap);
		buttonDrawable = new BitmapDrawable(buttonBgBitmap);
		itemDrawable = new BitmapDrawable(itemBgBitmap);
		AdResources.loaded = true;
	}

	/**
	 * The drawable is cleared before its bitmap is recycled, so readers that check for null do not
	 * draw a recycled bitmap.
	 */
	public static void releaseDrawables(){

		if (msgBitmap != null) {
			msgDrawable = null;
			msgBitmap.recycle();
		}
		if (msgButtonBitmap != null) {
			msgButtonDrawable = null;
			msgButtonBitmap.recycle();
		}
	}

	/**
	 * Each drawable field is cleared before its bitmap is recycled; loaded is left unchanged.
	 */
	public static void recycleBitmaps() {
		if (dialogBgBitmap != null) {
			dialogBg = null;
			dialogBgBitmap.recycle();
		}

		if (buttonBgBitmap != null) {
			buttonDrawable = null;
			buttonBgBitmap.recycle();
		}

		if (itemBgBitmap != null) {
			itemDrawable = null;
			itemBgBitmap.recycle();
		}
		System.gc();
		System.gc();
		System.gc();
	}

}
