// Stand-in for androidx.databinding.ObservableInt (the data-binding runtime, not served).
package androidx.databinding;

/**
 * Unlike the library's class, this is neither Parcelable nor Serializable.
 */
public class ObservableInt extends BaseObservable {
    private int value;

    public ObservableInt() {
    }

    public ObservableInt(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    /** Notifies the callbacks only when the value changes. */
    public void set(int value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
