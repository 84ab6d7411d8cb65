package com.cyvara.email.userinterface.detail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the links of a mail body in another app instead of inside the mail view.
 */
public final class MailWebViewClient extends WebViewClient {
    public final DetailMailItemFragment fragment;

    public MailWebViewClient(DetailMailItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return openLink(request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return openLink(Uri.parse(url));
    }

    private boolean openLink(Uri uri) {
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // No app handles this link; the tap is ignored.
        }
        return true;
    }
}
