/*
 * An encoder sink for a single unnamed value. It returns a context so that adds can chain, and any
 * add may throw IOException.
 */
package app.encoding;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface ValueEncoderContext {
    @NonNull
    ValueEncoderContext add(String value) throws IOException;

    @NonNull
    ValueEncoderContext add(boolean value) throws IOException;
}
