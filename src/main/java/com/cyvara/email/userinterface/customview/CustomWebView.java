/*
 * Configures a TouchyWebView at construction: a transparent background, content and file access
 * turned on, and forced dark rendering when the system is in night mode and the WebView supports
 * FORCE_DARK. When FORCE_DARK is unsupported, it shows a long toast suggesting a WebView update
 * instead.
 */
package com.cyvara.email.userinterface.customview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.widget.Toast;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.cyvara.email.userinterface.detail.customview.TouchyWebView;

import kotlin.jvm.internal.Intrinsics;

public final class CustomWebView extends TouchyWebView {
   public CustomWebView(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(attributeSet, "attributeSet");
      // Colour 0 is fully transparent ARGB, so whatever lies behind the view shows through where
      // the page paints nothing.
      this.setBackgroundColor(0);
      this.getSettings().setAllowContentAccess(true);
      this.getSettings().setAllowFileAccess(true);
      if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
         // Masking uiMode keeps only the night bits, giving UI_MODE_NIGHT_YES, UI_MODE_NIGHT_NO or
         // UI_MODE_NIGHT_UNDEFINED; only YES turns force dark on.
         final int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
         switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
               // force dark through the framework when it supports it, otherwise through the WebView support library
               WebSettings settings = this.getSettings();
               WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON);
            default:
               // no-op
         }

      } else {
         // Shown on each construction whenever FORCE_DARK is unsupported, whether or not the
         // device is in night mode.
         Toast.makeText(context, "If you are having trouble viewing this make sure you are using the latest WebView",
                 Toast.LENGTH_LONG).show();
      }
   }
}
