/*
 * Reads the email argument from a navigation Bundle, failing at once with IllegalArgumentException
 * when the key is absent or when it holds null.
 */
package navigation;

import android.os.Bundle;

/**
 * Typed arguments of the password steps of sign-up and sign-in: the required, non-null "email".
 */
public class SignUpPasswordArgs {
  private String email;

  public static SignUpPasswordArgs fromBundle(Bundle bundle) {
    if (!bundle.containsKey("email")) {
      throw new IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue");
    }
    SignUpPasswordArgs result = new SignUpPasswordArgs();
    // getString also returns null when the stored value is not a String, and the next check
    // rejects that too.
    result.email = bundle.getString("email");
    if (result.email == null) {
      throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
    }
    return result;
  }

  public String getEmail() {
    return email;
  }
}
