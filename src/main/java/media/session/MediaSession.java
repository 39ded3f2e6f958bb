/*
 * Client side of a binder interface for a media session with two calls: registering a controller
 * callback and sending a media button event. asInterface returns the local implementation when the
 * binder lives in this process. Otherwise it wraps the binder in MediaSessionProxy, which writes
 * each call into a Parcel, sends it with a transaction code and reads the reply.
 */
package media.session;

import android.support.v4.media.session.IMediaControllerCallback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;

public interface MediaSession extends IInterface {

    void registerCallback(IMediaControllerCallback cb) throws RemoteException;

    boolean sendMediaButton(KeyEvent mediaButton) throws RemoteException;

    abstract class MediaSessionStub extends Binder implements MediaSession {

        public static MediaSession asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // The descriptor must match the one the session side uses; otherwise no local object
            // is found and every call goes through the proxy.
            IInterface localInterface = obj.queryLocalInterface("android.support.v4.media.session.IMediaSession");
            if (localInterface == null || !(localInterface instanceof MediaSession)) {
                return new MediaSessionProxy(obj);
            }
            return (MediaSession) localInterface;
        }

        public static class MediaSessionProxy implements MediaSession{

            public IBinder mBinder;

            public MediaSessionProxy(IBinder binder) {
                mBinder = binder;
            }

            @Override
            public IBinder asBinder() {
                return mBinder;
            }

            @Override
            public void registerCallback(IMediaControllerCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
                    _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    // Code 3 selects registerCallback on the receiving side; a null callback is
                    // sent as a null binder.
                    mBinder.transact(3, _data, _reply, 0);
                    // Rethrows an exception reported by the remote side before any result is read.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean sendMediaButton(KeyEvent mediaButton) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = true;
                try {
                    _data.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
                    // The leading 1 or 0 tells the receiver whether a KeyEvent follows.
                    if (mediaButton != null) {
                        _data.writeInt(1);
                        mediaButton.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mBinder.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero reply counts as true.
                    if (_reply.readInt() == 0) {
                        _result = false;
                    }

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

}
