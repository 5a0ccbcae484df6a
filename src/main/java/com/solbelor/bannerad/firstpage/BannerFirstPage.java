/*
 * Abstract full-screen splash activity that shows the cached banner ad, then hands off to the
 * subclass's next page after a timed delay. onCreate starts resource loading on InitThread and
 * calls setupPage before AdCache reads portrait, so a value set there picks the image orientation.
 * It then schedules message 1 on handler, which FirstPageHandler turns into showNextPage. The
 * listeners and runnables reach back into this page's package-private fields.
 */
package com.solbelor.bannerad.firstpage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.solbelor.bannerad.AdManager;
import com.solbelor.bannerad.cache.AdCache;
import com.solbelor.bannerad.util.GameFlags;
import com.solbelor.bocce2.R;
import com.solbelor.common.StoreConfig;

public abstract class BannerFirstPage extends Activity {
	Handler handler = new FirstPageHandler(this);

	Handler logoHandler;

	AdCache adCache;

	ImageView logoView;

	private Button downloadButton;

	protected boolean portrait;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.banner_first_page);
		new InitThread(this).start();

		AdManager.init(getApplicationContext());

		setupPage();

		adCache = new AdCache(this, portrait);
		downloadButton = (Button) findViewById(R.id.banner_game_download);
		logoView = (ImageView) findViewById(R.id.banner_first_page_image);

		// The download button is made visible and the ad image shown only when the store config is
		// not ad-free and AdCache returns an image, meaning one exists, was not clicked and is not
		// for this app.
		if (!StoreConfig.isAdFree() && adCache.getDrawable() != null) {
			downloadButton.setVisibility(View.VISIBLE);
			logoView.setBackgroundDrawable(adCache.getDrawable());

		}

		if (StoreConfig.hasDeviceFlag()) {
			onDeviceFlag();
		}
		// With GameFlags.enabled the ad shows for 4000 ms, then the logo for 1000 ms, giving 5000
		// ms before the next page; otherwise the next page comes straight after 5000 ms.
		if (GameFlags.enabled) {
			// LogoShowRunnable posts to logoHandler, so it must exist before the 4000 ms post
			// fires; it is created only on this path.
			logoHandler = new Handler();
			handler.postDelayed(new LogoShowRunnable(this), 4000);
		} else {
			handler.postDelayed(new TimeoutRunnable(this), 5000);
		}
		Button facebookBtn = (Button) findViewById(R.id.banner_facebook);
		facebookBtn.setOnClickListener(new FacebookClickListener(this));

		Button twitterBtn = (Button) findViewById(R.id.banner_twitter);
		twitterBtn.setOnClickListener(new TwitterClickListener(this));

		downloadButton.setOnClickListener(new DownloadClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A page left before its delay hands on to no next page.
		handler.removeCallbacksAndMessages(null);
		// logoHandler stays null when GameFlags.enabled was off.
		if (logoHandler != null) {
			logoHandler.removeCallbacksAndMessages(null);
		}
	}

	public abstract void setupPage();

	public abstract void showNextPage();

	public abstract void onDeviceFlag();

}
