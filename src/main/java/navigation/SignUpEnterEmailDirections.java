/*
 * Describes the navigation step from the email sign-up screen to the password screen, carrying the
 * entered email as its one argument. The constructor stores the email in the arguments map under
 * "email", and getArguments, getEmail, equals, hashCode and toString all read it back from that
 * map, paired with the same action id.
 */
package navigation;

import android.os.Bundle;

import androidx.navigation.NavDirections;
import util.Require;

import com.brivara.android.R;

import java.util.HashMap;

public class SignUpEnterEmailDirections
implements NavDirections {
    public final HashMap arguments = new HashMap();

    /**
     * Null is rejected here, so an instance built through this constructor starts with a non-null
     * email; the second parameter is never read.
     */
    public SignUpEnterEmailDirections(String string, Require marker) {
        if (string == null) {
            throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("email", string);
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("email")) {
            bundle.putString("email", (String)this.arguments.get("email"));
        }
        return bundle;
    }

    @Override
    public int getActionId() {
        return R.id.action_signUpEnterEmail_to_signUpEnterPassword;
    }

    public String getEmail() {
        return (String)this.arguments.get("email");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || SignUpEnterEmailDirections.class != object.getClass()) {
            return false;
        }
        SignUpEnterEmailDirections signUpEnterEmailDirections = (SignUpEnterEmailDirections)object;
        // Key presence is compared first because getEmail returns null both for a missing key and
        // for a stored null, and only this check tells those two apart.
        if (this.arguments.containsKey("email") != signUpEnterEmailDirections.arguments.containsKey("email")) {
            return false;
        }
        if (this.getEmail() != null ? !this.getEmail().equals(signUpEnterEmailDirections.getEmail()) : signUpEnterEmailDirections.getEmail() != null) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int n = 1;
        // With a null email, n becomes 31, so the result is 961 plus the action id.
        n = 31 * n + (this.getEmail() != null ? this.getEmail().hashCode() : 0);
        return 31 * n + R.id.action_signUpEnterEmail_to_signUpEnterPassword;
    }

    public String toString() {
        return "ActionSignUpEnterEmailToSignUpEnterPassword(actionId=" + R.id.action_signUpEnterEmail_to_signUpEnterPassword + "){email=" + this.getEmail() + "}";
    }
}
