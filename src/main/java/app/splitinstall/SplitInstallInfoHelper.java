package app.splitinstall;

import android.content.Context;

import d.s_2;

public final class SplitInstallInfoHelper {

    static {
        new s_2("SplitInstallInfoProvider");
    }

    /**
     * Keeps no state; the context is read once and not stored.
     */
    public SplitInstallInfoHelper(Context context) {
        context.getPackageName();
    }
}
