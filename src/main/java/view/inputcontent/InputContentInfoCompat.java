/*
 * Version-independent holder for content offered by an input method: a content URI, its
 * description and an optional link URI. On API 25 and above the values live in a platform
 * InputContentInfo; below that they live in plain fields. Callers use the InputContentInfoImpl
 * interface in both cases.
 */
package view.inputcontent;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoCompat {
    public final InputContentInfoImpl impl;

    public interface InputContentInfoImpl {
        Uri getContentUri();
        ClipDescription getDescription();
        Uri getLinkUri();
        Object unwrap();
        void requestPermission();
    }

    public InputContentInfoCompat(Uri contentUri, ClipDescription description, Uri linkUri) {
        // The SDK check picks the backing store once, at construction. Api25Impl constructs the
        // platform class, which exists only from API 25.
        if (Build.VERSION.SDK_INT >= 25) {
            this.impl = new Api25Impl(contentUri, description, linkUri);
        } else {
            this.impl = new LegacyImpl(contentUri, description, linkUri);
        }
    }

    public InputContentInfoCompat(InputContentInfoImpl impl) {
        this.impl = impl;
    }

    public static final class Api25Impl implements InputContentInfoImpl {
        public final InputContentInfo info;

        /**
         * Adopts an existing platform object; the argument must be an InputContentInfo, or the
         * cast throws.
         */
        public Api25Impl(Object obj) {
            this.info = (InputContentInfo) obj;
        }

        public Api25Impl(Uri contentUri, ClipDescription description, Uri linkUri) {
            this.info = new InputContentInfo(contentUri, description, linkUri);
        }

        @Override
        public final Uri getContentUri() {
            return this.info.getContentUri();
        }

        @Override
        public final ClipDescription getDescription() {
            return this.info.getDescription();
        }

        @Override
        public final void requestPermission() {
            // Asks the platform for temporary read access to the content URI.
            this.info.requestPermission();
        }

        @Override
        public final Uri getLinkUri() {
            return this.info.getLinkUri();
        }

        @Override
        public final Object unwrap() {
            return this.info;
        }
    }

    public static final class LegacyImpl implements InputContentInfoImpl {
        public final Uri contentUri;
        public final ClipDescription description;
        public final Uri linkUri;

        public LegacyImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
            this.contentUri = contentUri;
            this.description = description;
            this.linkUri = linkUri;
        }

        @Override
        public final Uri getContentUri() {
            return this.contentUri;
        }

        @Override
        public final ClipDescription getDescription() {
            return this.description;
        }

        /**
         * Does nothing below API 25, where there is no platform object to ask.
         */
        @Override
        public final void requestPermission() {
        }

        @Override
        public final Uri getLinkUri() {
            return this.linkUri;
        }

        /**
         * Returns null because no platform object exists, so callers of unwrap must allow for
         * null.
         */
        @Override
        public final Object unwrap() {
            return null;
        }
    }
}
