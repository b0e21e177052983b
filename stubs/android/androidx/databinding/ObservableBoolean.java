// Stand-in for androidx.databinding.ObservableBoolean (the data-binding runtime, not served).
package androidx.databinding;

/**
 * Unlike the library's class, this is neither Parcelable nor Serializable.
 */
public class ObservableBoolean extends BaseObservable {
    private boolean value;

    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    /** Notifies the callbacks only when the value changes. */
    public void set(boolean value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
