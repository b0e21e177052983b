/*
 * Builds the navigation action that goes from the city list to the server list, carrying a hop
 * mode, a city name and an array of servers. The constructor rejects null for each of the three
 * and stores them in the public arguments map under fixed string keys. getArguments copies that
 * map into a Bundle under the same keys, and ServerSelectionFragmentArgs.fromBundle reads them
 * back on the receiving screen, so a key renamed here must be renamed there too. getActionId names
 * the graph action that the bundle travels with.
 */
package app.navargs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.brivara.android.R;
import com.brivara.android.domain.model.DataCenterServer;
import com.brivara.android.domain.model.HopMode;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public class ActionCitySelectionFragmentToServerSelectionFragment implements NavDirections {
  /**
   * Raw map from argument key to value; the constructor puts all three keys before it returns, so
   * the getters and getArguments normally find each one present.
   */
  public final HashMap arguments = new HashMap();

  // The last parameter is not used.
  public ActionCitySelectionFragmentToServerSelectionFragment(HopMode hopMode,
      String cityName, DataCenterServer[] servers, Object ignored) {
    // Each null check runs before its put, so a rejected argument throws IllegalArgumentException
    // and no partly filled action is handed back to the caller.
    if (hopMode == null) {
        throw new IllegalArgumentException("Argument \"hopMode\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("hopMode", hopMode);
    if (cityName == null) {
        throw new IllegalArgumentException("Argument \"cityName\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("cityName", cityName);
    if (servers == null) {
        throw new IllegalArgumentException("Argument \"servers\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("servers", servers);
  }

  // Arguments of this navigation action as a bundle.
  @Override
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("hopMode")) {
      HopMode hopMode = (HopMode) arguments.get("hopMode");
      // HopMode is written as a Parcelable when its class implements Parcelable, otherwise as a
      // Serializable, and an exception is thrown if it is neither; the test is made on the class,
      // not on the value, so every call takes the same branch.
      if (Parcelable.class.isAssignableFrom(HopMode.class) || hopMode == null) {
        __result.putParcelable("hopMode", (Parcelable) Parcelable.class.cast(hopMode));
      } else if (Serializable.class.isAssignableFrom(HopMode.class)) {
        __result.putSerializable("hopMode", (Serializable) Serializable.class.cast(hopMode));
      } else {
        throw new UnsupportedOperationException(HopMode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("cityName")) {
      String cityName = (String) arguments.get("cityName");
      __result.putString("cityName", cityName);
    }
    if (arguments.containsKey("servers")) {
      DataCenterServer[] servers = (DataCenterServer[]) arguments.get("servers");
      // The array is stored as a Parcelable array; on the reading side it comes back typed
      // Parcelable[] and has to be copied into a DataCenterServer[] again.
      __result.putParcelableArray("servers", servers);
    }
    return __result;
  }

  // Id of this navigation action.
  @Override
  public int getActionId() {
    return R.id.action_citySelectionFragment_to_serverSelectionFragment;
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
    ActionCitySelectionFragmentToServerSelectionFragment that = (ActionCitySelectionFragmentToServerSelectionFragment) object;
    // Each argument is compared first on whether its key is present in both maps, then on its
    // value, with two nulls counting as equal.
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
    // The hash folds each value with the usual factor 31, a null counting 0, and adds the action
    // id last; with all three values hashing to 0 and an action id of 7, 1 becomes 31, 961, 29791
    // and then 31*29791+7 = 923528.
    result = 31 * result + (getHopMode() != null ? getHopMode().hashCode() : 0);
    result = 31 * result + (getCityName() != null ? getCityName().hashCode() : 0);
    // Arrays.hashCode hashes the array by its elements, not by its identity, and gives 0 for a
    // null array.
    result = 31 * result + Arrays.hashCode(getServers());
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "ActionCitySelectionFragmentToServerSelectionFragment(actionId=" + getActionId() + "){"
        + "hopMode=" + getHopMode()
        + ", cityName=" + getCityName()
        + ", servers=" + getServers()
        + "}";
  }
}
