/*
 * An ApiCallback that also reports download start and percentage progress.
 */
package com.cyvara.email.common;

import app.mail.callback.ApiCallback;

public abstract class DownloadFileListener<T> extends ApiCallback<T> {
    public abstract void onPreProgress();

    public abstract void onUpdateProgress(Integer percent);
}
