package com.cyvara.email.userinterface.customview;

import ac.a_2;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.widget.Toast;

import androidx.webkit.internal.WebViewFeatureInternal;

import com.cyvara.email.userinterface.detail.customview.TouchyWebView;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

import s3.c_2;

import u.g_2;

import y.e_2;

public final class CustomWebView extends TouchyWebView {
   public CustomWebView(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
      e_2.k(context, "context");
      e_2.k(attributeSet, "attributeSet");
      // Colour 0 is fully transparent, so the view behind shows through until the content paints.
      this.setBackgroundColor(0);
      this.getSettings().setAllowContentAccess(true);
      this.getSettings().setAllowFileAccess(true);
      if (androidx.webkit.internal.WebViewFeatureInternal.isSupported("FORCE_DARK")) {
         // Only the night bits of uiMode are kept, so the other configuration flags do not affect
         // the comparison.
         final int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
         switch (nightModeFlags) {
            // Dark rendering is forced only in night mode; every other mode keeps the WebView
            // default.
            case Configuration.UI_MODE_NIGHT_YES:
               // force dark through the framework when it supports it, otherwise through the WebView support library
               WebSettings settings = this.getSettings();
               WebViewFeatureInternal feature = WebViewFeatureInternal.FORCE_DARK;
               if (feature.isSupportedByFramework()) {
                  settings.setForceDark(WebSettings.FORCE_DARK_ON);
               } else {
                  if (!feature.isSupportedByWebView()) {
                     // Reached only when neither the framework nor the installed WebView provides
                     // the feature, and the constructor then throws.
                     throw WebViewFeatureInternal.getUnsupportedOperationException();
                  }
                  c_2 converter = s2.c_2.a_2.a;
                  ((WebSettingsBoundaryInterface) new g_2(a_2.a(WebSettingsBoundaryInterface.class,
                          ((WebkitToCompatConverterBoundaryInterface) converter.a).convertSettings(settings))).a)
                          .setForceDark(WebSettings.FORCE_DARK_ON);
               }
            default:
               // no-op
         }

      } else {
         // This toast appears on every construction when the feature is unsupported, whatever the
         // night mode.
         Toast.makeText(context, "If you are having trouble viewing this make sure you are using the latest WebView",
                 Toast.LENGTH_LONG).show();
      }
   }
}
