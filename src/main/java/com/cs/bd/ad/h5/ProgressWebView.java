/*
 * A WebView that draws a thin horizontal progress bar over its content while a page loads. init
 * adds the bar as a child view and installs ProgressChromeClient, which shows and updates the bar
 * until progress reaches 100 and then hides it. onScrollChanged keeps the bar at the top of the
 * visible area.
 */
package com.cs.bd.ad.h5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {
    private ProgressBar mProgressbar;
    public ProgressWebView(Context context) {
        super(context);
        init();
    }
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private void init() {
        mProgressbar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // WebView lays out children with AbsoluteLayout params: full width, 3 pixels high, at (0,
        // 0) of the content.
        mProgressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3, 0,0));
        this.addView(mProgressbar);
        // Calling setWebChromeClient again elsewhere replaces this client, and the bar would then
        // stop updating.
        setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    public void onScrollChanged(int currentX, int currentY, int oldCurrentX, int oldCurrentY) {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mProgressbar.getLayoutParams();
        // Children scroll with the content, so the bar is moved to the scroll offset. Scrolled to
        // y = 500, it is placed at y = 500, which is the top edge on screen.
        lp.x = currentX;
        lp.y = currentY;
        mProgressbar.setLayoutParams(lp);
        super.onScrollChanged(currentX, currentY, oldCurrentX, oldCurrentY);
    }
    public final class ProgressChromeClient extends WebChromeClient {
        @Override
        public final void onProgressChanged(WebView webView, int i) {
            // At 100 the bar is hidden, and any lower value makes it visible again, so a new page
            // load brings it back.
            if (i == 100) {
                mProgressbar.setVisibility(GONE);
            } else {
                if (mProgressbar.getVisibility() == GONE)
                    mProgressbar.setVisibility(VISIBLE);
                mProgressbar.setProgress(i);
            }
            super.onProgressChanged(webView, i);
        }
    }
}
