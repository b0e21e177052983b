// Stand-in for androidx.databinding.ObservableField (the data-binding runtime, not served).
package androidx.databinding;

/**
 * Unlike the library's class, it is not Serializable and has no dependency constructor.
 */
public class ObservableField<T> extends BaseObservable {
    private T value;

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    /** Notifies the callbacks only when a different object is set (compared by reference). */
    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
