/*
 * Declares the binder calls a remote service answers. Each takes an int and several strings, some
 * also Bundles, and returns either a Bundle or an int.
 */
package remote;

import android.os.Bundle;
import android.os.IInterface;

/** The remote service's calls, as RemoteServiceProxy sends them. */
public interface RemoteInterface extends IInterface {
    Bundle requestWithExtras(int i, String s, String s2, Bundle bundle, Bundle bundle2);

    int requestCode(int i, String s, String s2, Bundle bundle);

    Bundle requestBundle(int i, String s, String s2, String s3);

    Bundle requestWithBundle(int i, String s, String s2, String s3, Bundle bundle);

    Bundle requestBundleThree(int i, String s, String s2, String s3, String s4);

    Bundle requestBundleWithExtras(int i, String s, String s2, String s3, String s4, Bundle bundle);

    int requestInt(int i, String s, String s2);
}
