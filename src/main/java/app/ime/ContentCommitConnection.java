package app.ime;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

/**
 * Offers committed content to the handler first. The wrapped connection receives it only when the
 * handler returns false.
 */
public class ContentCommitConnection extends InputConnectionWrapper {

    public final CommitHandler handler;

    public ContentCommitConnection(InputConnection inputConnection, boolean mutable, CommitHandler commitHandler) {
        super(inputConnection, mutable);
        this.handler = commitHandler;
    }

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        CommitHandler handler = this.handler;
        ContentInfo contentInfo = null;
        // contentInfo stays null below API 25 or when no info is given.
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
            contentInfo = new ContentInfo(new ContentInfo.PlatformImpl(inputContentInfo));
        }
        // The handler passed in must be an ObservingHandler, or this cast throws.
        if (((ObservingHandler) handler).handleCommitContent(contentInfo, flags, bundle)) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, bundle);
    }

}
