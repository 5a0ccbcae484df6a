package com.solbelor.bannerad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solbelor.bannerad.util.StringUtil;

/**
 * Opens ad targets through ACTION_VIEW intents. openUrl does nothing for an empty URL and falls
 * back to a backup URL when the first launch throws. openStore builds a store web address from a
 * package name.
 */
public final class AdLauncher {

	public static void openUrl(Context context, String url, String backupUrl) {

		if (StringUtil.isNotEmpty(url)) {
			Uri uri = Uri.parse(url);
			try {
				context.startActivity(
						new Intent(android.content.Intent.ACTION_VIEW, uri));
			} catch (Exception e) {
				e.printStackTrace();
				// Failure of the backup launch is only logged, so a bad backupUrl never reaches
				// the caller.
				try {
					if (StringUtil.isNotEmpty(backupUrl)) {
						Uri uri2 = Uri.parse(backupUrl);
						context.startActivity(new Intent(
								android.content.Intent.ACTION_VIEW, uri2));

					}
				} catch(Exception ex) {
					ex.printStackTrace();
				}

			}
		}
	}

    public static void openStore(Context context,String url){
        if (StringUtil.isNotEmpty(url)) {
            // The argument is appended as the value of the p parameter of a fixed store web
            // address; unlike openUrl, any launch exception reaches the caller.
            Uri uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="+url);
            context.startActivity(
                    new Intent(android.content.Intent.ACTION_VIEW, uri));
        }
    }
}
