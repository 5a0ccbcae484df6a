/*
 * Opens a fixed profile URL in a viewer app when the matching first-page button is tapped; the
 * page serves only as the context for startActivity, and no result is read back.
 */
package com.solbelor.bannerad.firstpage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class TwitterClickListener implements View.OnClickListener {
    final BannerFirstPage page;

    TwitterClickListener(final BannerFirstPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(final View v) {
        Uri uri = Uri.parse("http://twitter.com/examplestudio");
        Intent intent =
                new Intent(Intent.ACTION_VIEW, uri);
        page.startActivity(intent);
    }
}
