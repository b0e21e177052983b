package app.settings;

import app.shared.SharedHelper;

public final class SharedHelpers {
    /**
     * Created once when this class initializes and shared by every caller.
     */
    public static final SharedHelper helper = new SharedHelper();
}
