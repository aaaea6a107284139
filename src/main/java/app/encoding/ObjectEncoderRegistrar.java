package app.encoding;

/**
 * Encoder that writes its value as named fields through ObjectEncoderContext.
 */
public interface ObjectEncoderRegistrar<T> extends Encoder<T, ObjectEncoderContext> {
}
