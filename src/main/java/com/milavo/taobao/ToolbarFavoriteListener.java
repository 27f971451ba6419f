package com.milavo.taobao;

import android.view.View;

/**
 * The tohostwebview button: adds the item to the favourites.
 */
class ToolbarFavoriteListener implements View.OnClickListener {
    final WebViewToolbar toolbar;

    ToolbarFavoriteListener(WebViewToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View view) {
        this.toolbar.addFavorite();
    }
}
