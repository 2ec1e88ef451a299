package dun.dunsdk;

/**
 * Receives Dunsdk's log lines.
 */
public interface LoggerWriter {
	public void write(String b);
}
