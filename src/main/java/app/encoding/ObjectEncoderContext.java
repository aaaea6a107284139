/*
 * An encoder sink for named fields. Each add overload writes one value under a FieldDescriptor and
 * returns a context, so calls can be chained.
 */
package app.encoding;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface ObjectEncoderContext {
    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor field, Object value) throws IOException;

    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor field, boolean value) throws IOException;

    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor field, double value) throws IOException;

    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor field, int value) throws IOException;

    @NonNull
    ObjectEncoderContext add(@NonNull FieldDescriptor field, long value) throws IOException;
}
