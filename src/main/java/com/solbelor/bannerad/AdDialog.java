/*
 * Shows a list of up to two ads from a list that is shared by every dialog instance, including
 * subclasses. On the first load it wraps the first one or two ads as AdItem entries and posts
 * IconLoader to fetch their icons. IconLoader then sends message 1 to AdDialogHandler, which binds
 * the list and swaps the progress bar for it. Later loads find the shared list already filled and
 * send message 1 at once. Views are looked up in initViews, so load must run before the handler
 * touches them.
 */
package com.solbelor.bannerad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solbelor.bocce2.R;
import com.solbelor.client.api.model.AdInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

public class AdDialog extends Dialog {

	/**
	 * The Handler is created with the dialog, so its messages and posted runnables run on the
	 * thread that built the dialog.
	 */
	Handler handler = new AdDialogHandler(this);
	protected ListView listView;
	protected RelativeLayout titleLayout;
	protected  RelativeLayout rootLayout;
	protected Button button;
	protected ProgressBar progressBar;
	protected Context context;

	protected AdListAdapter adapter = null;

	protected List visibleItems = null;
	/**
	 * This list is static, so it is filled once and reused by every later dialog; the exit dialog
	 * and the banner dialog therefore show the same entries.
	 */
	protected static List adItems = new LinkedList();

	public AdDialog(Context context) {
		super(context, R.style.customized_dialog);
		setContentView(R.layout.banner_dialog);
		this.context = context;
		adapter = new AdListAdapter(this.context);
	}

	/**
	 * adInfos must hold at least one entry, because the first element is read without a size
	 * check. AdManager only calls this method with a non-empty list.
	 */
	public final void load(List adInfos) {
		initViews();

		if(adItems.size() == 0){
			//add banner:
			visibleItems = new LinkedList();
			// Only the first two ads are shown; with one ad the single entry is used, and with
			// five ads only indexes 0 and 1 are kept.
			if(adInfos.size() < 2){
				visibleItems.add(adInfos.get(0));
			} else {
				visibleItems.add(adInfos.get(0));
				visibleItems.add(adInfos.get(1));
			}


			if(visibleItems != null && visibleItems.size() > 0){
				for(Object e : visibleItems){
					AdInfo info = (AdInfo) e;
					AdItem item = new AdItem();
					item.info = info;
					adItems.add(item);
				}

				// Icons are fetched by IconLoader, which sends message 1 once every icon has been
				// tried.
				handler.post(new IconLoader(this));
			}

		} else {
			// The items already exist, so the list is shown without downloading the icons again.
			handler.sendEmptyMessage(1);
		}
	}

	public void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		if (AdResources.dialogBg != null) {
			rootLayout.setBackgroundDrawable(AdResources.dialogBg);
		}

		listView = (ListView) findViewById(R.id.game_list);
		progressBar = (ProgressBar) findViewById(R.id.ads_loading);
		// The list stays hidden behind the progress bar until the handler receives message 1.
		listView.setVisibility(View.GONE);


		if(adapter != null){
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(new ItemClickListener(this));

		button = (Button) findViewById(R.id.ok);
		button.setOnClickListener(new DismissListener(this));
	}

	public void show() {
		super.show();
	}

	/**
	 * Downloads an ad icon; returns null on failure.
	 */
	public static Bitmap downloadBitmap(String iconUrl) {
		// A null return means a malformed address, an I/O failure or an out-of-memory error while
		// decoding; the caller stores that null as the icon.
		Bitmap bitmap = null;
		URL url = null;
		try {
			url = new URL(iconUrl);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return bitmap;
		}

		try {
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			try {
				bitmap = BitmapFactory.decodeStream(input);
			} finally {
				input.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.gc();
			System.gc();
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
			System.gc();
			System.gc();
		}
		return bitmap;
	}

}
