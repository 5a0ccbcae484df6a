package com.solbelor.bannerad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelor.bocce2.R;

import java.util.List;
import java.util.Locale;

/**
 * Feeds AdItem rows to a ListView and binds each row's icon, name, description, background and
 * download button. The items come from AdDialogHandler via setItems. ExitDialog turns on exit
 * mode, which selects a different row layout.
 */
public final class AdListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context context;
	String language;
	String country;
	List items;
	/**
	 * Exit mode is set once from the ExitDialog constructor and is never turned off, so every row
	 * this adapter inflates uses the same layout.
	 */
	private boolean exitMode = false;

	public AdListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.language = Locale.getDefault().getDisplayLanguage();
		this.country = Locale.getDefault().getCountry();
	}

	public final void setItems(List items) {
		this.items = items;
	}

	public final void setExitMode() {
		this.exitMode = true;
	}

	public final int getCount() {
		// Before setItems runs the count is 0, so the list asks for no rows.
		return this.items == null ? 0 : this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View cv, ViewGroup parent) {
		View convertView;
		if (this.items == null) {
			convertView = null;
		} else {
			// A recycled row is bound again to this position; only a new one is inflated.
			convertView = cv;
			try {
				AdItem item = (AdItem) this.items.get(position);
				if (convertView == null) {
					// Recycled rows come from the same adapter, so they already use the layout
					// that exit mode selects.
					if (this.exitMode) {
						convertView = this.inflater.inflate(
								R.layout.banner_exit_list_item, parent, false);
					} else {
						convertView = this.inflater.inflate(R.layout.banner_list_item,
								parent, false);
					}
				}
				((RelativeLayout) convertView.findViewById(R.id.layout))
						.setBackgroundDrawable(AdResources.itemDrawable);
				ImageView icon = (ImageView) convertView
						.findViewById(R.id.game_icon);
				// The layout shows no image until an icon download succeeds.
				if (item.icon != null) {
					icon.setImageBitmap(item.icon);
				} else {
					icon.setImageDrawable(null);
				}
				TextView gameDesc = (TextView) convertView
						.findViewById(R.id.game_desc);
				gameDesc.setText(item.info.description);

				TextView gameName = (TextView) convertView
						.findViewById(R.id.game_name);
				gameName.setText(item.info.name);

				Button download = (Button) convertView
						.findViewById(R.id.download);
				// The button keeps its layout background when the skin images were recycled or
				// never loaded.
				if (AdResources.buttonDrawable != null) {
					download.setBackgroundDrawable(AdResources.buttonDrawable);
				}
				// Each bind makes a new listener holding the row's current position, so a recycled
				// row sends clicks for the item it now shows.
				download.setOnClickListener(new DownloadClickListener(this,
						position));
			}

			catch (Exception ex) {
				// Any binding failure is logged and the partly bound row is still returned.
				ex.printStackTrace();
			}
		}
		return convertView;
	}
}
