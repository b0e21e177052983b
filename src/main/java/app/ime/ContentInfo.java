/*
 * Holds the content URI, description and optional link URI of content committed by an input
 * method, behind one interface with two implementations. The three-argument constructor picks
 * PlatformImpl on API 25 and later, which delegates every call to a platform InputContentInfo, and
 * LegacyImpl on older versions, which only stores the three values. Callers reach the data through
 * impl, so code that needs the platform object must allow getInfo to return null.
 */
package app.ime;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

public final class ContentInfo {

    public final ContentInfoImpl impl;

    public ContentInfo(Uri contentUri, ClipDescription description, Uri linkUri) {
        if (Build.VERSION.SDK_INT >= 25) {
            this.impl = new PlatformImpl(contentUri, description, linkUri);
        } else {
            this.impl = new LegacyImpl(contentUri, description, linkUri);
        }
    }

    /**
     * Uses the given implementation as it is, for example a PlatformImpl built around an
     * InputContentInfo the system has already delivered.
     */
    public ContentInfo(ContentInfoImpl contentInfoImpl) {
        this.impl = contentInfoImpl;
    }

    public interface ContentInfoImpl {
        void requestPermission();

        Uri getLinkUri();

        Object getInfo();

        Uri getContentUri();

        ClipDescription getDescription();
    }

    /**
     * Only stores the three values and has no platform object behind it, so getInfo always returns
     * null and requestPermission does nothing.
     */
    public static final class LegacyImpl implements ContentInfoImpl {

        public final Uri contentUri;
        public final ClipDescription description;
        public final Uri linkUri;

        public LegacyImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
            this.contentUri = contentUri;
            this.description = description;
            this.linkUri = linkUri;
        }

        @Override
        public Uri getLinkUri() {
            return this.linkUri;
        }

        @Override
        public Object getInfo() {
            return null;
        }

        @Override
        public void requestPermission() {
        }

        @Override
        public Uri getContentUri() {
            return this.contentUri;
        }

        @Override
        public ClipDescription getDescription() {
            return this.description;
        }
    }

    public static final class PlatformImpl implements ContentInfoImpl {

        public final InputContentInfo info;

        /**
         * The argument must be an InputContentInfo; anything else fails the cast with a
         * ClassCastException here rather than at first use.
         */
        public PlatformImpl(Object info) {
            this.info = (InputContentInfo) info;
        }

        @Override
        public Uri getLinkUri() {
            return this.info.getLinkUri();
        }

        @Override
        public Object getInfo() {
            return this.info;
        }

        @Override
        public void requestPermission() {
            this.info.requestPermission();
        }

        @Override
        public Uri getContentUri() {
            return this.info.getContentUri();
        }

        @Override
        public ClipDescription getDescription() {
            return this.info.getDescription();
        }

        /**
         * Builds a new platform InputContentInfo, so this constructor needs API 25 or later; the
         * outer constructor only calls it behind that check.
         */
        public PlatformImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
            this.info = new InputContentInfo(contentUri, description, linkUri);
        }
    }
}
