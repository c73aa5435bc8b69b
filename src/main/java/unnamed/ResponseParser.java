package unnamed;

/**
 * AQuery's Transformer, taking a ResponseStatus: turns the raw reply into the result type.
 */
public interface ResponseParser {
	<T> T transform(String url, Class<T> type, String encoding, byte[] data, ResponseStatus status);
}
