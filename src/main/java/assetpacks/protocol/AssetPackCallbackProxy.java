/*
 * Binder proxy that sends one call: a Bundle written after a non-null marker, as one-way
 * transaction code 3.
 */
package assetpacks.protocol;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import remote.ParcelUtils;
import remote.ProxyBase;

public final class AssetPackCallbackProxy extends ProxyBase {
    public AssetPackCallbackProxy(IBinder iBinder) {
        // Descriptor handed to ProxyBase to name the remote interface that this proxy addresses.
        super(iBinder, "com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
    }

    public final void sendExtractionRequest(Bundle bundle) {
        Parcel parcel = obtainParcel();
        int i = ParcelUtils.FLAG;
        // Non-null marker written before the bundle
        parcel.writeInt(1);
        bundle.writeToParcel(parcel, 0);
        // Sent one-way, so the caller gets no reply data back from this transaction.
        transactOneway(3, parcel);
    }
}
