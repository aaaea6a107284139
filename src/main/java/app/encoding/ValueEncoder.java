package app.encoding;

/**
 * Encoder that writes its value as a single value through ValueEncoderContext.
 */
public interface ValueEncoder<T> extends Encoder<T, ValueEncoderContext> {
}
