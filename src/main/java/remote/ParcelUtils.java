/*
 * Reads a nullable parcelable that was written after a leading int flag.
 */
package remote;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads and writes parcelables behind a presence marker. */
public final class ParcelUtils {
    /** The marker written before a parcelable that follows (0 marks null). */
    public static final int FLAG = 1;

    private ParcelUtils() {
    }

    public static <T extends Parcelable> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
        // The flag int is consumed either way; any value other than 1 returns null without calling
        // the creator.
        return parcel.readInt() == FLAG ? creator.createFromParcel(parcel) : null;
    }
}
