package com.solbelor.bannerad;

import android.graphics.Bitmap;

import com.solbelor.client.api.model.AdInfo;

/**
 * Pairs one fetched ad with its downloaded icon; the icon stays null until a download succeeds.
 */
public final class AdItem {

	public AdInfo info;
	public Bitmap icon;

	public AdItem() {
	}
}
