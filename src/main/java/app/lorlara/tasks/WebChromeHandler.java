/*
 * WebView chrome client whose behaviour depends on which constructor built it. Mode 0 belongs to a
 * WebViewPlayer: it sends custom-view fullscreen enter and exit to the player UI, and it supplies
 * a poster bitmap when the platform returns none. Mode 1 belongs to an activity: it answers
 * geolocation prompts based on whether the app holds ACCESS_FINE_LOCATION, asking for that
 * permission when it is missing. Every other callback, or a mode without special handling, falls
 * through to WebChromeClient.
 */
package app.lorlara.tasks;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import helpers.FullscreenListenerRegistry;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityCompat;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class WebChromeHandler extends WebChromeClient {

  public final KeyEvent.Callback owner;
  public final int mode;

  public WebChromeHandler(WebViewPlayer webViewPlayer) {
    mode = 0;
    owner = webViewPlayer;
  }

  public WebChromeHandler(AppCompatActivity baseActivity) {
    mode = 1;
    owner = baseActivity;
  }

  @Override
  public void onGeolocationPermissionsShowPrompt(String str, GeolocationPermissions.Callback callback) {
    switch (mode) {
      case 1: {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean shouldRequest = false;
        AppCompatActivity baseActivity = (AppCompatActivity) owner;
        // The SDK level decides which ActivityCompat helper checks ACCESS_FINE_LOCATION; whichever
        // check applies, a missing grant sets shouldRequest.
        if (sdkInt < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", "android.permission.ACCESS_FINE_LOCATION")) {
          shouldRequest = true;
        } else if (sdkInt >= 32) {
          if (!ActivityCompat.Api32Impl.checkPermission(baseActivity, "android.permission.ACCESS_FINE_LOCATION")) {
            shouldRequest = true;
          }
        } else if (sdkInt == 31) {
          if (!ActivityCompat.Api31Impl.checkPermission(baseActivity, "android.permission.ACCESS_FINE_LOCATION")) {
            shouldRequest = true;
          }
        } else if (!ActivityCompat.Api23Impl.checkPermission(baseActivity, "android.permission.ACCESS_FINE_LOCATION")) {
          shouldRequest = true;
        }

        // The permission request uses request code 1, which the activity's result handling would
        // see.
        if (shouldRequest) ActivityCompat.requestPermissions(baseActivity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);

        // Origins are allowed only when no request was needed, and retain is false, so the WebView
        // asks again on the next prompt instead of remembering the answer.
        callback.invoke(str, !shouldRequest, false);
        return;
      }
      default:
        super.onGeolocationPermissionsShowPrompt(str, callback);
    }
  }

  @Override
  public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    switch (mode) {
      case 0: {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(callback, "callback");
        super.onShowCustomView(view, callback);
        WebViewPlayer webViewPlayer = (WebViewPlayer) owner;
        // The WebView's exit callback is wrapped in a FullscreenListenerRegistry and passed with
        // the custom view to the player UI, which handles entering fullscreen.
        FullscreenListenerRegistry exitCallback = new FullscreenListenerRegistry(1, callback);
        webViewPlayer.playerUi.notifyEnterFullscreen(view, exitCallback);
        return;
      }
      default:
        super.onShowCustomView(view, callback);
    }
  }

  @Override
  public void onHideCustomView() {
    switch (mode) {
      case 0: {
        super.onHideCustomView();
        WebViewPlayer webView = (WebViewPlayer) owner;
        // The base class runs first, then the player UI is told that fullscreen ended.
        webView.playerUi.notifyExitFullscreen();
        return;
      }
      default:
        super.onHideCustomView();
    }
  }

  @Override
  public Bitmap getDefaultVideoPoster() {
    switch (mode) {
      case 0: {
        Bitmap defaultVideoPoster = super.getDefaultVideoPoster();
        // When the platform has no poster, a 1×1 RGB_565 bitmap is returned, so this mode never
        // returns null.
        if (defaultVideoPoster == null) defaultVideoPoster = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        return defaultVideoPoster;
      }
      default:
        return super.getDefaultVideoPoster();
    }
  }
}
