/*
 * Binder interface that delivers a result code and an optional Bundle in one direction.
 * ResultCallbackStub is the receiving side: it attaches itself under the descriptor, so
 * asInterface in the same process returns it directly, and onTransact unpacks incoming calls and
 * passes them to sendResult. ResultCallbackProxy is the sending side and writes the descriptor,
 * code and bundle in the order onTransact reads them.
 */
package os.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultCallback extends IInterface {

    void sendResult(int resultCode, Bundle resultData) throws RemoteException;

    abstract class ResultCallbackStub extends Binder implements ResultCallback {

        public ResultCallbackStub() {
            // Attaching here lets queryLocalInterface find this object, so callers in the same
            // process skip parcelling.
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public static ResultCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface("android.support.v4.os.IResultReceiver");
            if (localInterface == null || !(localInterface instanceof ResultCallback)) {
                return new ResultCallbackProxy(obj);
            }
            return (ResultCallback) localInterface;
        }

        public static class ResultCallbackProxy implements ResultCallback {

            /**
             * Shared by every proxy; sendResult uses it only when the transaction returns false,
             * and it stays null unless assigned.
             */
            public static ResultCallback defaultImpl;
            public IBinder mBinder;

            public ResultCallbackProxy(IBinder binder) {
                mBinder = binder;
            }

            @Override
            public IBinder asBinder() {
                return mBinder;
            }

            @Override
            public void sendResult(int resultCode, Bundle resultData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
                    _data.writeInt(resultCode);
                    // A 1 or 0 flag before the bundle lets the reader tell a null bundle from an
                    // empty one.
                    if (resultData != null) {
                        _data.writeInt(1);
                        resultData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // one-way call; falls back to the default implementation when the transaction is not handled
                    if (mBinder.transact(1, _data, null, IBinder.FLAG_ONEWAY) || ResultCallbackStub.getDefaultImpl() == null) {
                        return;
                    }
                    ResultCallbackStub.getDefaultImpl().sendResult(resultCode, resultData);
                    return;
                } finally {
                    // A one-way call has no reply Parcel, so only the request is recycled.
                    _data.recycle();
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                // Throws SecurityException if the sender wrote a different descriptor, before any
                // argument is read.
                data.enforceInterface("android.support.v4.os.IResultReceiver");
                int resultCode = data.readInt();
                Bundle resultData;
                // Reads the flag the proxy wrote; 0 means the sender passed null.
                if (data.readInt() != 0) {
                    resultData = Bundle.CREATOR.createFromParcel(data);
                } else {
                    resultData = null;
                }
                sendResult(resultCode, resultData);
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("android.support.v4.os.IResultReceiver");
                return true;
            }
        }

        public static ResultCallback getDefaultImpl() {
            return ResultCallbackProxy.defaultImpl;
        }

    }

}
