/*
 * Wraps an InputConnection so that content committed by the input method is first offered to a
 * listener, and reaches the wrapped connection only when the listener declines it. The platform
 * InputContentInfo is wrapped in a ContentInfo backed by PlatformImpl, then unwrapped again into
 * the library's InputContentInfoCompat for the listener.
 */
package app.ime;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public class ContentCommitConnection extends InputConnectionWrapper {

    public final InputConnectionCompat.OnCommitContentListener handler;

    public ContentCommitConnection(InputConnection inputConnection, boolean mutable, InputConnectionCompat.OnCommitContentListener commitHandler) {
        super(inputConnection, mutable);
        this.handler = commitHandler;
    }

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        InputConnectionCompat.OnCommitContentListener handler = this.handler;
        ContentInfo contentInfo = null;
        // InputContentInfo only exists from API 25, so on older versions, or with null content,
        // the listener receives null.
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
            contentInfo = new ContentInfo(new ContentInfo.PlatformImpl(inputContentInfo));
        }
        // The handler gets the same content, as the library's InputContentInfoCompat.
        if (handler.onCommitContent(contentInfo == null ? null : InputContentInfoCompat.wrap(contentInfo.impl.getInfo()), flags, bundle)) {
            // A true result means the listener consumed the content, so the wrapped connection
            // never sees it.
            return true;
        }
        return super.commitContent(inputContentInfo, flags, bundle);
    }

}
