package dun.dunsdk;

/**
 * Told the outcome of Dunsdk.asyncStart: an empty err means started.
 */
public interface StartCallback {
	public void onDone(String err);
}
