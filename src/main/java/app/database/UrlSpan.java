/*
 * Wraps a link target in the platform URLSpan without adding any behavior.
 */
package app.database;

import android.text.style.URLSpan;

public final class UrlSpan extends URLSpan {
    public UrlSpan(String src) {
        super(src);
    }
}
