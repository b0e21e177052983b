/*
 * Navigation directions from the main screen to the server location screen that carry one required
 * HopMode argument. The constructor puts the hop mode into the arguments map. getArguments copies
 * it into a Bundle for the navigation library, and equals, hashCode and toString all read it back
 * through getHopMode, so they stay consistent with what is navigated.
 */
package app.main;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.brivara.android.R;
import com.brivara.android.domain.model.HopMode;

import java.io.Serializable;
import java.util.HashMap;

import util.Require;

public class ActionMainFragmentToServerLocation implements NavDirections {
    public final HashMap arguments = new HashMap();

    /**
     * A null hop mode is rejected here, so every instance built through this constructor holds a
     * non-null "hopMode" entry.
     */
    public ActionMainFragmentToServerLocation(HopMode hopMode, Require marker) {
        if (hopMode == null) {
            throw new IllegalArgumentException("Argument \"hopMode\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("hopMode", hopMode);
    }

    @Override
    public int getActionId() {
        return R.id.action_mainFragment_to_serverLocationFragment;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("hopMode")) {
            HopMode hopMode = (HopMode) this.arguments.get("hopMode");
            // A HopMode that is not Parcelable must be Serializable (enums are) or this throws;
            // Parcelable types, and a null value, take the putParcelable branch.
            if (!Parcelable.class.isAssignableFrom(HopMode.class) && hopMode != null) {
                if (Serializable.class.isAssignableFrom(HopMode.class)) {
                    bundle.putSerializable("hopMode", (Serializable) Serializable.class.cast(hopMode));
                } else {
                    throw new UnsupportedOperationException(HopMode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                bundle.putParcelable("hopMode", (Parcelable) Parcelable.class.cast(hopMode));
            }
        }
        return bundle;
    }

    public HopMode getHopMode() {
        return (HopMode) this.arguments.get("hopMode");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ActionMainFragmentToServerLocation.class != obj.getClass()) {
            return false;
        }
        ActionMainFragmentToServerLocation actionMainFragmentToServerLocation = (ActionMainFragmentToServerLocation) obj;
        // Two directions are equal only when both have or both lack the key and their hop modes
        // are equal or both null.
        if (this.arguments.containsKey("hopMode") != actionMainFragmentToServerLocation.arguments.containsKey("hopMode")) {
            return false;
        }
        if (getHopMode() != null
                ? !getHopMode().equals(actionMainFragmentToServerLocation.getHopMode())
                : actionMainFragmentToServerLocation.getHopMode() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For a hop mode whose hash is 5, this gives the action id plus (5 + 31) * 31 = 1116; a
        // null hop mode contributes 31 * 31 = 961.
        return getActionId() + (((getHopMode() != null ? getHopMode().hashCode() : 0) + 31) * 31);
    }

    @Override
    public String toString() {
        return "ActionMainFragmentToServerLocationFragment(actionId=" + getActionId() + "){hopMode=" + getHopMode() + "}";
    }
}
