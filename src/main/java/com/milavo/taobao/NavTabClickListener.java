/*
 * Moves the highlight from the previously selected tab to the tapped one, then requests that
 * keyword's page through the nav screen's onResult.
 */
package com.milavo.taobao;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.milavo.yzbyh.R;

/**
 * Selects the tapped keyword tab, as buildMenu marks the first, and loads its keyword's page.
 */
final class NavTabClickListener implements View.OnClickListener {
    final WebViewToolbarNav nav;

    NavTabClickListener(WebViewToolbarNav nav) {
        this.nav = nav;
    }

    @Override
    public final void onClick(View view) {
        // The cast assumes this listener is attached only to TextView tabs.
        TextView tab = (TextView) view;
        // No tab may be selected yet, so the old tab is reset only when there is one.
        if (this.nav.selectedTab != null) {
            this.nav.selectedTab.setTextColor(0xff666666);
            this.nav.selectedTab.setBackgroundResource(0);
        }
        tab.setTextColor(0xfff4800f);
        tab.setBackgroundResource(R.drawable.menu_bg);
        this.nav.selectedTab = tab;
        // Uri.encode escapes the keyword, so a tab reading "a b" gives "&keyword=a%20b". nav.url
        // must already hold a query for this parameter to append correctly.
        this.nav.onResult(this.nav.url + "&keyword=" + Uri.encode(tab.getText().toString()));
    }
}
