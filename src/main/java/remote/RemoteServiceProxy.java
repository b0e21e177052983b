/*
 * Client-side Binder proxy. Each method writes its arguments into a request Parcel from
 * obtainParcel and sends it through transact with its own fixed transaction code. It then reads
 * back either an int or a Bundle before recycling the reply. obtainParcel and transact come from
 * ProxyBase.
 */
package remote;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class RemoteServiceProxy extends ProxyBase implements RemoteInterface {
    public RemoteServiceProxy(IBinder obj) {
        super(obj);
    }

    @Override
    public final Bundle requestWithExtras(int i, String s, String s2, Bundle bundle, Bundle bundle2) {
        // The write order must match the order in which the receiving side reads, since a Parcel
        // carries no field names; swapping two writes would misalign every later value.
        Parcel obtain = obtainParcel();
        obtain.writeInt(i);
        obtain.writeString(s);
        obtain.writeString(s2);
        int i2 = ParcelUtils.FLAG;
        // 1 marks that a parcelable follows
        obtain.writeInt(1);
        // Both Bundle parameters must be non-null: calling writeToParcel on null throws a
        // NullPointerException before any transaction is sent.
        bundle.writeToParcel(obtain, 0);
        obtain.writeInt(1);
        bundle2.writeToParcel(obtain, 0);

        // Transaction code 901 selects this call on the remote side. The reply is decoded with
        // Bundle.CREATOR, and the parcel is recycled only after that read, so it must not be used
        // afterwards.
        Parcel transact = transact(901, obtain);
        Bundle bundle1 = (Bundle)ParcelUtils.readTypedObject(transact, Bundle.CREATOR);
        transact.recycle();
        return bundle1;
    }

    @Override
    public final int requestCode(int i, String s, String s2, Bundle bundle) {
        Parcel obtain = obtainParcel();
        obtain.writeInt(i);
        obtain.writeString(s);
        obtain.writeString(s2);
        int i2 = ParcelUtils.FLAG;
        obtain.writeInt(1);
        // The same non-null requirement holds for this single Bundle.
        bundle.writeToParcel(obtain, 0);

        Parcel transact = transact(10, obtain);
        // This reply carries a bare int with no presence marker, so it is read directly.
        int readInt = transact.readInt();
        transact.recycle();
        return readInt;
    }

    @Override
    public final Bundle requestBundle(int i, String s, String s2, String s3) {
        Parcel obtain = obtainParcel();
        obtain.writeInt(3);
        obtain.writeString(s);
        obtain.writeString(s2);
        obtain.writeString(s3);

        Parcel transact = transact(4, obtain);
        Bundle bundle = (Bundle)ParcelUtils.readTypedObject(transact, Bundle.CREATOR);
        transact.recycle();
        return bundle;
    }

    @Override
    public final Bundle requestWithBundle(int i, String s, String s2, String s3, Bundle bundle) {
        Parcel obtain = obtainParcel();
        obtain.writeInt(i);
        obtain.writeString(s);
        obtain.writeString(s2);
        obtain.writeString(s3);
        int i2 = ParcelUtils.FLAG;
        obtain.writeInt(1);
        bundle.writeToParcel(obtain, 0);

        Parcel transact = transact(11, obtain);
        Bundle bundle1 = (Bundle)ParcelUtils.readTypedObject(transact, Bundle.CREATOR);
        transact.recycle();
        return bundle1;
    }

    @Override
    public final Bundle requestBundleThree(int i, String s, String s2, String s3, String s4) {
        Parcel obtain = obtainParcel();
        obtain.writeInt(3);
        obtain.writeString(s);
        obtain.writeString(s2);
        obtain.writeString(s3);
        obtain.writeString(null);

        Parcel transact = transact(3, obtain);
        Bundle bundle = (Bundle)ParcelUtils.readTypedObject(transact, Bundle.CREATOR);
        transact.recycle();
        return bundle;
    }

    @Override
    public final Bundle requestBundleWithExtras(int i, String s, String s2, String s3, String s4, Bundle bundle) {
        Parcel obtain = obtainParcel();
        obtain.writeInt(i);
        obtain.writeString(s);
        obtain.writeString(s2);
        obtain.writeString(s3);
        obtain.writeString(null);
        int i2 = ParcelUtils.FLAG;
        obtain.writeInt(1);
        bundle.writeToParcel(obtain, 0);

        Parcel transact = transact(8, obtain);
        Bundle bundle1 = (Bundle)ParcelUtils.readTypedObject(transact, Bundle.CREATOR);
        transact.recycle();
        return bundle1;
    }

    @Override
    public final int requestInt(int i, String s, String s2) {
        Parcel obtain = obtainParcel();
        obtain.writeInt(i);
        obtain.writeString(s);
        obtain.writeString(s2);

        // Code 1 is the only call here whose request holds no Bundle and whose reply is an int.
        Parcel transact = transact(1, obtain);
        int readInt = transact.readInt();
        transact.recycle();
        return readInt;
    }
}
