/*
 * Reads the country code and hop mode that the server location screen's navigation action put into
 * a Bundle, and holds them for the city list screen. fromBundle is the entry point: it throws
 * IllegalArgumentException when either key is missing or holds null, so an instance it returns has
 * both values set. The getters then read from the same arguments map, which also drives equals,
 * hashCode and toString.
 */
package app.navargs;

import android.os.Bundle;
import android.os.Parcelable;

import com.brivara.android.domain.model.HopMode;

import java.io.Serializable;
import java.util.HashMap;

public class CitySelectionFragmentArgs {
  public final HashMap arguments = new HashMap();

  public static CitySelectionFragmentArgs fromBundle(Bundle bundle) {
    CitySelectionFragmentArgs __result = new CitySelectionFragmentArgs();
    // The class loader is set before any read so that app-defined values such as the hop mode can
    // be rebuilt from the bundle's parcel.
    bundle.setClassLoader(CitySelectionFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("countryCode")) {
      String countryCode;
      // A key that is present but holds null is rejected just like a missing key.
      countryCode = bundle.getString("countryCode");
      if (countryCode == null) {
        throw new IllegalArgumentException("Argument \"countryCode\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("countryCode", countryCode);
    } else {
      throw new IllegalArgumentException("Required argument \"countryCode\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("hopMode")) {
      HopMode hopMode;
      if (Parcelable.class.isAssignableFrom(HopMode.class) || Serializable.class.isAssignableFrom(HopMode.class)) {
        // The untyped get followed by a cast reads the hop mode whether it was stored as
        // Parcelable or as Serializable.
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

  public String getCountryCode() {
    return (String) arguments.get("countryCode");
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
    CitySelectionFragmentArgs that = (CitySelectionFragmentArgs) object;
    if (arguments.containsKey("countryCode") != that.arguments.containsKey("countryCode")) {
      return false;
    }
    if (getCountryCode() != null ? !getCountryCode().equals(that.getCountryCode()) : that.getCountryCode() != null) {
      return false;
    }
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
    // No action id goes into this hash; with hashes of 2 and 3 the result is (31+2)*31+3 = 1026.
    result = 31 * result + (getCountryCode() != null ? getCountryCode().hashCode() : 0);
    result = 31 * result + (getHopMode() != null ? getHopMode().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CitySelectionFragmentArgs{"
        + "countryCode=" + getCountryCode()
        + ", hopMode=" + getHopMode()
        + "}";
  }
}
