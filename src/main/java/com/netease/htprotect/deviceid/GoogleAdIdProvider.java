/*
 * Reads the advertising ID by binding to the advertising-identifier service in the
 * com.google.android.gms package and querying it over raw Binder transactions. getAdvertisingId
 * wraps fetchAdInfo and turns any failure into null. fetchAdInfo checks the calling thread and the
 * com.android.vending package, then binds with an AdServiceConnection and waits on its one-slot
 * queue for the binder. It queries that binder through AdvertisingIdProxy and unbinds whether or
 * not the query succeeded.
 */
package com.netease.htprotect.deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class GoogleAdIdProvider {
	/**
	 * 获取 GoogleAdId
	 */
	public static String getAdvertisingId(Context context) {
		// Every exception from fetchAdInfo gives null, so callers cannot tell a missing package, a
		// failed bind, a timeout or a remote error apart.
		try {
			AdIdInfo idInfo = fetchAdInfo(context);
			return idInfo.advertisingId;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 获取Google Play Service的 advertising ID
	 */
	private static AdIdInfo fetchAdInfo(Context context) throws Exception {
		// Service connection callbacks arrive on the main thread, so waiting for the binder on the
		// main thread would block the very callback that fills the queue; this call must run on a
		// worker thread.
		if (Looper.myLooper() == Looper.getMainLooper())
			throw new IllegalStateException("Google Play Services info can't be accessed from the main thread");

		PackageManager pm = context.getPackageManager();
		// getPackageInfo throws NameNotFoundException when com.android.vending is absent, and the
		// flag test below also requires it to be a system app before any bind is tried.
		PackageInfo pi = pm.getPackageInfo("com.android.vending", 0);
		boolean isSystemApp = ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
		if (!isSystemApp) {
			throw new IllegalStateException("Google Play Services is not system app");
		}

		AdServiceConnection connection = new AdServiceConnection();
		Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
		intent.setPackage("com.google.android.gms");
		// A false result means no matching service could be bound; the method throws IOException
		// before the try, so there is nothing to unbind.
		boolean bind = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		if (!bind) {
			throw new IOException("Google Play connection failed");
		}
		try {
			// The flag marks this connection as consumed, so each connection serves a single wait.
			if (connection.bound) {
				throw new IllegalStateException();
			}
			connection.bound = true;
			// Blocks at most timeoutMillis, 2000 ms, for onServiceConnected to deposit the binder.
			// poll returns null when the time runs out, the first transaction then throws, and
			// getAdvertisingId returns null.
			IBinder binder = (IBinder) connection.binderQueue.poll(connection.timeoutMillis, TimeUnit.MILLISECONDS);
			AdvertisingIdProxy advertisingIdProxy = new AdvertisingIdProxy(binder);
			String advertisingId = advertisingIdProxy.getAdvertisingId();
			boolean limitTracking = advertisingIdProxy.isLimitAdTrackingEnabled();
			return new AdIdInfo(advertisingId, limitTracking);
		} catch (Exception e) {
			throw e;
		} finally {
			// Runs after success and failure alike, so the binding made above is released on every
			// path past the bind.
			context.unbindService(connection);
		}
	}

	/**
	 * ad info
	 */
	public final static class AdIdInfo {
		final String advertisingId;
		private final boolean limitAdTracking;

		AdIdInfo(String advertisingId, boolean limitAdTracking) {
			this.advertisingId = advertisingId;
			this.limitAdTracking = limitAdTracking;
		}
	}

	/**
	 * Google play 服务连接
	 */
	final static class AdServiceConnection implements ServiceConnection {
		boolean bound = false;
		/**
		 * Capacity one: the binder from onServiceConnected fills the only slot and is taken by the
		 * single poll in fetchAdInfo.
		 */
		final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue(1);
		long timeoutMillis = 2000;

		public AdServiceConnection() {
		}

		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			try {
				// Hands the binder to the thread waiting in fetchAdInfo; if an interrupt stops the
				// put, the binder is dropped and the waiter times out.
				this.binderQueue.put(service);
			} catch (InterruptedException e) {
			}
		}

		@Override
		public final void onServiceDisconnected(ComponentName name) {
		}
	}

	/**
	 * 广告id
	 */
	final static class AdvertisingIdProxy implements IInterface {
		private final IBinder binder;

		public AdvertisingIdProxy(IBinder pBinder) {
			this.binder = pBinder;
		}

		@Override
		public final IBinder asBinder() {
			return this.binder;
		}

		public final String getAdvertisingId() throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			String id;
			try {
				// Transaction 1 carries only the interface token. readException rethrows an error
				// reported by the service, and only after that header is the ID string read.
				data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
				this.binder.transact(1, data, reply, 0);
				reply.readException();
				id = reply.readString();
			} finally {
				// Both parcels go back to the pool even when transact or readException throws.
				reply.recycle();
				data.recycle();
			}
			return id;
		}

		public final boolean isLimitAdTrackingEnabled() throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			boolean limit;
			try {
				data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
				// Transaction 2 sends the token plus the int 1. The reply's int is read as a flag,
				// and any nonzero value means limit-ad-tracking is on.
				data.writeInt(1);
				this.binder.transact(2, data, reply, 0);
				reply.readException();
				limit = 0 != reply.readInt();
			} finally {
				reply.recycle();
				data.recycle();
			}
			return limit;
		}
	}
}
