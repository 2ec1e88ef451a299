/*
 * Binder interface for a device-identifier service addressed by the descriptor
 * com.uodis.opendevice.aidl.OpenDeviceIdentifierService, split into a server-side stub and a
 * client proxy. asInterface returns a same-process implementation when the binder has one and
 * otherwise wraps the binder in OpenDeviceIdProxy. The proxy sends code 1 for the identifier and
 * code 2 for the tracking flag, and onTransact answers the same codes, so both sides must keep
 * these numbers and parcel layouts in step. A static default implementation, if one is set,
 * answers proxy calls that the remote side does not handle.
 */
package com.netease.htprotect.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenDeviceIdService extends IInterface {

	String getOpenDeviceId() throws RemoteException;

	boolean isTrackingLimited() throws RemoteException;

	abstract class OpenDeviceIdStub extends Binder implements OpenDeviceIdService {

		/**
		 * A null binder gives null. queryLocalInterface yields an object only for a binder in this
		 * process registered under the same descriptor, and anything else is wrapped in a proxy.
		 */
		public static OpenDeviceIdService asInterface(IBinder binder){
			if (binder == null) {
				return null;
			}
			IInterface iInterface = binder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
			if (iInterface != null && iInterface instanceof OpenDeviceIdService) {
				return (OpenDeviceIdService) iInterface;
			}
			return new OpenDeviceIdProxy(binder);
		}

		public static OpenDeviceIdService getDefaultImpl() {
			return OpenDeviceIdProxy.sDefaultImpl;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Code 1 returns the identifier string, code 2 returns the flag as the int 1 or 0,
			// code 1598968902 is answered with the descriptor string, and any other code goes to
			// Binder's default handling.
			if (code != 1) {
				if (code != 2) {
					if (code != 1598968902) {
						return super.onTransact(code, data, reply, flags);
					}
					reply.writeString("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
					return true;
				}
				// enforceInterface throws SecurityException when the caller's token differs from
				// the descriptor, so such a request never reaches isTrackingLimited.
				data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
				boolean isLat = isTrackingLimited();
				reply.writeNoException();
				reply.writeInt(isLat ? 1 : 0);
				return true;
			}
			data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
			String oaid = getOpenDeviceId();
			reply.writeNoException();
			reply.writeString(oaid);
			return true;
		}

		final static class OpenDeviceIdProxy implements OpenDeviceIdService {

			private IBinder remote;

			/**
			 * Shared by every proxy and null unless something assigns it; getDefaultImpl reads it
			 * from here.
			 */
			public static OpenDeviceIdService sDefaultImpl;

			OpenDeviceIdProxy(IBinder iBinder) {
				remote = iBinder;
			}

			@Override
			public final IBinder asBinder() {
				return this.remote;
			}

			@Override
			public final String getOpenDeviceId() throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String id;
				try {
					parcel.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
					// When transact returns false the remote did not handle code 1. Only then, and
					// only if a default implementation exists, is the call delegated to it; in
					// every other case the reply is read.
					if (!this.remote.transact(1, parcel, reply, 0) && OpenDeviceIdStub.getDefaultImpl() != null) {
						id = OpenDeviceIdStub.getDefaultImpl().getOpenDeviceId();
						return id;
					}
					reply.readException();
					id = reply.readString();
					return id;
				} finally {
					reply.recycle();
					parcel.recycle();
				}
			}

			@Override
			public final boolean isTrackingLimited() throws RemoteException {
				boolean limited = false;
				Parcel parcel = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
					if (!this.remote.transact(2, parcel, reply, 0) && OpenDeviceIdStub.getDefaultImpl() != null) {
						boolean isTrackingLimited = OpenDeviceIdStub.getDefaultImpl().isTrackingLimited();
						return isTrackingLimited;
					}
					reply.readException();
					// Any nonzero int counts as limited, which covers the 1 or 0 that onTransact
					// writes.
					if (reply.readInt() != 0) {
						limited = true;
					}
					return limited;
				} finally {
					reply.recycle();
					parcel.recycle();
				}
			}
		}
	}
}
