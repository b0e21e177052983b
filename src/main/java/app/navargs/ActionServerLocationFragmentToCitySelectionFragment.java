/*
 * Builds the navigation action that goes from the server location screen to the city list,
 * carrying a country code and a hop mode. The constructor refuses null for both and stores them in
 * the arguments map; getArguments writes them into a Bundle under the keys that
 * CitySelectionFragmentArgs.fromBundle expects, and getActionId supplies the graph action that
 * carries that bundle. equals works only from the stored values, while hashCode and toString also
 * use the action id.
 */
package app.navargs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.brivara.android.R;
import com.brivara.android.domain.model.HopMode;

import app.adapters.BindingAdapters;

import java.io.Serializable;
import java.util.HashMap;

public class ActionServerLocationFragmentToCitySelectionFragment implements NavDirections {
  /**
   * Keys are the literal strings countryCode and hopMode, and the constructor puts both before it
   * returns.
   */
  public final HashMap arguments = new HashMap();

  // The last parameter is not used.
  public ActionServerLocationFragmentToCitySelectionFragment(String countryCode,
      HopMode hopMode, BindingAdapters ignored) {
    // Null checks come before each put, so a rejected argument throws IllegalArgumentException and
    // no half-built action escapes the constructor.
    if (countryCode == null) {
        throw new IllegalArgumentException("Argument \"countryCode\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("countryCode", countryCode);
    if (hopMode == null) {
        throw new IllegalArgumentException("Argument \"hopMode\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("hopMode", hopMode);
  }

  // Arguments of this navigation action as a bundle.
  @Override
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("countryCode")) {
      String countryCode = (String) arguments.get("countryCode");
      __result.putString("countryCode", countryCode);
    }
    if (arguments.containsKey("hopMode")) {
      HopMode hopMode = (HopMode) arguments.get("hopMode");
      // The Parcelable-or-Serializable choice is decided from the HopMode class itself, so every
      // call takes the same branch; the reading side accepts either form.
      if (Parcelable.class.isAssignableFrom(HopMode.class) || hopMode == null) {
        __result.putParcelable("hopMode", (Parcelable) Parcelable.class.cast(hopMode));
      } else if (Serializable.class.isAssignableFrom(HopMode.class)) {
        __result.putSerializable("hopMode", (Serializable) Serializable.class.cast(hopMode));
      } else {
        throw new UnsupportedOperationException(HopMode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  // Id of this navigation action.
  @Override
  public int getActionId() {
    return R.id.action_serverLocationFragment_to_citySelectionFragment;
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
    ActionServerLocationFragmentToCitySelectionFragment that = (ActionServerLocationFragmentToCitySelectionFragment) object;
    // Two actions are equal when each key is present in both or in neither and the values match,
    // with two nulls counting as equal.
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
    result = 31 * result + (getCountryCode() != null ? getCountryCode().hashCode() : 0);
    result = 31 * result + (getHopMode() != null ? getHopMode().hashCode() : 0);
    // The action id is folded in last, after the country code and the hop mode, a null value
    // counting 0; hashes of 2 and 3 with an id of 5 give 31+2 = 33, then 33*31+3 = 1026, then
    // 1026*31+5 = 31811.
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "ActionServerLocationFragmentToCitySelectionFragment(actionId=" + getActionId() + "){"
        + "countryCode=" + getCountryCode()
        + ", hopMode=" + getHopMode()
        + "}";
  }
}
