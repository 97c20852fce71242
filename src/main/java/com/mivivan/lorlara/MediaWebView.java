/*
 * Subclasses WebView only to give the layouts their own view type. Both constructors pass straight
 * through: the first for creation in code, the second for layout inflation.
 */
package com.mivivan.lorlara;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the web tabs (layouts fragment_chat_web_view and media_web_view) and of the
 * custom chat page on the main screen (activity_main). ChatWebViewFragment and MainActivity set
 * it up like any WebView: JavaScript, DOM storage, media playback without a gesture.
 */
public class MediaWebView extends WebView {
    public MediaWebView(Context context) {
        super(context);
    }

    public MediaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
