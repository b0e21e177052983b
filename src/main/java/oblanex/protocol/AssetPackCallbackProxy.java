package oblanex.protocol;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import oblanex.protocol.r_2;
import remote.w2_2;

public final class AssetPackCallbackProxy extends w2_2 {
    public AssetPackCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.play.core.oblanex.protocol.IAssetPackExtractionServiceCallback");
    }

    /**
     * bundle must not be null, since writeToParcel is called on it directly. Transaction code 3
     * must match the receiving side.
     */
    public final void sendExtractionRequest(Bundle bundle) {
        Parcel parcel = t();
        int i = r_2.a;
        // Non-null marker written before the bundle
        parcel.writeInt(1);
        bundle.writeToParcel(parcel, 0);
        u(3, parcel);
    }
}
