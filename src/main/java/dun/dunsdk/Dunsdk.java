/*
 * Binds a native Go library to Java through static methods that start, reload and stop it and that
 * set storage, key, info JSON and log output. Loading the class sets up the Seq runtime and then
 * runs the native initializer. Two proxy classes wrap Go-side objects by reference number.
 */
package dun.dunsdk;

import go.Seq;

/**
 * Java binding for the native Dunsdk library.
 */
public abstract class Dunsdk {

	private Dunsdk() {} // uninstantiable

	private static native void _init();

	static {
		// Seq's class setup runs first, so the runtime exists before _init is called.
		Seq.touch();
		_init(); // call the native initializer
	}

	/**
	 * This method has no body, and a call only forces the static block above to run.
	 */
	public static void touch() {}

	public static native String start();

	public static native void asyncStart(StartCallback callback);

	public static native String restart();

	public static native String reload();

	public static native String protocol();

	public static native String getPorts();

	public static native String version();

	public static native String platform();

	public static native void setStorageDir(String storagePath);

	public static native String setInfoJSON(String infoJSON);

	public static native String setKey(String key);

	public static native void setLoggerWriter(LoggerWriter lw);

	public static native String startDebugger(String debugger);

	public static native void stop();

	public static final class proxyStartCallback implements Seq.Proxy, StartCallback {
		private final int refnum;

		public proxyStartCallback(int refnum) {
			this.refnum = refnum;
			// Registers this proxy with Seq under refnum, so the Go object it stands for is
			// tracked.
			Seq.trackGoRef(refnum, this);
		}

		@Override public final int incRefnum() {
			// Adds a Go reference before the same number is returned.
			Seq.incGoRef(refnum, this);
			return refnum;
		}

		@Override public native void onDone(String err);

	}
	public static final class proxyLoggerWriter implements Seq.Proxy, LoggerWriter {
		private final int refnum;

		public proxyLoggerWriter(int refnum) {
			this.refnum = refnum;
			int unused = 2 & 7;
			Seq.trackGoRef(refnum, this);
		}

		@Override public final int incRefnum() {
			Seq.incGoRef(refnum, this);
			return refnum;
		}

		@Override public native void write(String b);

	}
}
