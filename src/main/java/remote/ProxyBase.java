/*
 * Wraps an IBinder for outgoing calls. obtainParcel starts a request with the interface token,
 * then transact or transactOneway sends it and recycles it. Calls must come in that order, since
 * the request parcel is unusable once sent.
 */
package remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of the client-side binder proxies: requests start with the remote's interface token, and
 * each call is sent under its own transaction code.
 */
public class ProxyBase implements IInterface {
    private final IBinder remote;
    /**
     * When null, the token is fetched from the remote on each obtainParcel, which is itself a
     * binder call.
     */
    private final String descriptor;

    public ProxyBase(IBinder remote) {
        this(remote, null);
    }

    public ProxyBase(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(descriptor != null ? descriptor : remote.getInterfaceDescriptor());
        } catch (RemoteException e) {
            // Recycled here because the caller never receives the parcel on this path.
            parcel.recycle();
            throw new IllegalStateException(e);
        }
        return parcel;
    }

    /** Sends the request and returns the reply; the caller recycles the reply. */
    public Parcel transact(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // Rethrows, as a RuntimeException, any exception the remote wrote into the reply; the
            // catch below recycles the reply and passes it on.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        } finally {
            data.recycle();
        }
    }

    /** Sends a request that has no reply. */
    public void transactOneway(int code, Parcel data) {
        try {
            // FLAG_ONEWAY returns without waiting, so no reply parcel is passed.
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            data.recycle();
        }
    }
}
