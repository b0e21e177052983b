/*
 * Unpacks the hop mode, city name and server array that the city selection action placed in a
 * Bundle, and holds them for the server list screen. fromBundle checks the three keys in that
 * order and throws IllegalArgumentException at the first one that is missing or null, so an
 * instance it returns holds all three. The getters cast straight out of the shared arguments map,
 * and equals, hashCode and toString read through those getters.
 */
package app.navargs;

import android.os.Bundle;
import android.os.Parcelable;

import com.brivara.android.domain.model.DataCenterServer;
import com.brivara.android.domain.model.HopMode;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public class ServerSelectionFragmentArgs {
  public final HashMap arguments = new HashMap();

  public static ServerSelectionFragmentArgs fromBundle(Bundle bundle) {
    ServerSelectionFragmentArgs __result = new ServerSelectionFragmentArgs();
    // The class loader is set first so that the hop mode and the server objects can be rebuilt
    // from the bundle's parcel.
    bundle.setClassLoader(ServerSelectionFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("hopMode")) {
      HopMode hopMode;
      // The test is on the HopMode class, so the same branch is taken on every call; the untyped
      // get reads either storage form.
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
    if (bundle.containsKey("cityName")) {
      String cityName;
      cityName = bundle.getString("cityName");
      if (cityName == null) {
        throw new IllegalArgumentException("Argument \"cityName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("cityName", cityName);
    } else {
      throw new IllegalArgumentException("Required argument \"cityName\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("servers")) {
      DataCenterServer[] servers;
      // getParcelableArray returns an array whose runtime type is Parcelable[], which cannot be
      // cast to DataCenterServer[]; copying into a new array of the right type solves that, and
      // System.arraycopy throws ArrayStoreException if any element is not a DataCenterServer.
      Parcelable[] __array = bundle.getParcelableArray("servers");
      if (__array != null) {
        // An empty array is accepted and yields an empty DataCenterServer array; only a null array
        // is rejected below.
        servers = new DataCenterServer[__array.length];
        System.arraycopy(__array, 0, servers, 0, __array.length);
      } else {
        servers = null;
      }
      if (servers == null) {
        throw new IllegalArgumentException("Argument \"servers\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("servers", servers);
    } else {
      throw new IllegalArgumentException("Required argument \"servers\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public HopMode getHopMode() {
    return (HopMode) arguments.get("hopMode");
  }

  public String getCityName() {
    return (String) arguments.get("cityName");
  }

  public DataCenterServer[] getServers() {
    return (DataCenterServer[]) arguments.get("servers");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ServerSelectionFragmentArgs that = (ServerSelectionFragmentArgs) object;
    if (arguments.containsKey("hopMode") != that.arguments.containsKey("hopMode")) {
      return false;
    }
    if (getHopMode() != null ? !getHopMode().equals(that.getHopMode()) : that.getHopMode() != null) {
      return false;
    }
    if (arguments.containsKey("cityName") != that.arguments.containsKey("cityName")) {
      return false;
    }
    if (getCityName() != null ? !getCityName().equals(that.getCityName()) : that.getCityName() != null) {
      return false;
    }
    if (arguments.containsKey("servers") != that.arguments.containsKey("servers")) {
      return false;
    }
    if (getServers() != null ? !getServers().equals(that.getServers()) : that.getServers() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getHopMode() != null ? getHopMode().hashCode() : 0);
    result = 31 * result + (getCityName() != null ? getCityName().hashCode() : 0);
    // Arrays.hashCode hashes the servers by their elements and gives 1 for an empty array; with
    // the hop mode and city name hashing to 0 and no servers, 1 becomes 31, 961 and then 961*31+1
    // = 29792.
    result = 31 * result + Arrays.hashCode(getServers());
    return result;
  }

  @Override
  public String toString() {
    return "ServerSelectionFragmentArgs{"
        + "hopMode=" + getHopMode()
        + ", cityName=" + getCityName()
        + ", servers=" + getServers()
        + "}";
  }
}
