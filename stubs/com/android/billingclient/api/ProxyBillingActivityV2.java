// Stand-in for Google Play Billing's com.android.billingclient.api.ProxyBillingActivityV2.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

/** The library's proxy activity; {@code M} is its obfuscated result receiver field. */
public class ProxyBillingActivityV2 extends Activity {
    public ResultReceiver M;
}
