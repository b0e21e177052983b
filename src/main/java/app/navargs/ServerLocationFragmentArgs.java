/*
 * Reads the required hop mode out of the Bundle handed to the server location screen and exposes
 * it through getHopMode. fromBundle throws IllegalArgumentException when the key is absent or
 * holds null, and UnsupportedOperationException when HopMode can be stored neither as Parcelable
 * nor as Serializable.
 */
package app.navargs;

import android.os.Bundle;
import android.os.Parcelable;

import com.brivara.android.domain.model.HopMode;

import java.io.Serializable;
import java.util.HashMap;

public class ServerLocationFragmentArgs {
  public final HashMap arguments = new HashMap();

  public static ServerLocationFragmentArgs fromBundle(Bundle bundle) {
    ServerLocationFragmentArgs __result = new ServerLocationFragmentArgs();
    // Setting the class loader before reading lets the bundle rebuild the app-defined HopMode
    // value from its parcel.
    bundle.setClassLoader(ServerLocationFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("hopMode")) {
      HopMode hopMode;
      // The check is made on the HopMode class, not on the stored value, so it gives the same
      // result on every call.
      if (Parcelable.class.isAssignableFrom(HopMode.class) || Serializable.class.isAssignableFrom(HopMode.class)) {
        hopMode = (HopMode) bundle.get("hopMode");
      } else {
        throw new UnsupportedOperationException(HopMode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (hopMode == null) {
        throw new IllegalArgumentException("Argument \"hopMode\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("hopMode", hopMode);
    } else {
      throw new IllegalArgumentException("Required argument \"hopMode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public HopMode getHopMode() {
    return (HopMode) arguments.get("hopMode");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ServerLocationFragmentArgs that = (ServerLocationFragmentArgs) object;
    if (arguments.containsKey("hopMode") != that.arguments.containsKey("hopMode")) {
      return false;
    }
    if (getHopMode() != null ? !getHopMode().equals(that.getHopMode()) : that.getHopMode() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The result is 31 plus the hop mode's hash, or 31 when it is null; a hop mode hashing to 5
    // gives 36.
    result = 31 * result + (getHopMode() != null ? getHopMode().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ServerLocationFragmentArgs{"
        + "hopMode=" + getHopMode()
        + "}";
  }
}
