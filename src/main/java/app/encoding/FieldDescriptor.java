/*
 * An immutable pair of a field name and a map of properties keyed by class. It has value equality,
 * so two descriptors with the same name and properties are interchangeable as map keys.
 */
package app.encoding;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    public final Map<Class<?>, Object> properties;

    public FieldDescriptor(final String name, final Map<Class<?>, Object> properties) {
        this.name = name;
        // The map is stored as given, so a caller who later changes it also changes equals and
        // hashCode.
        this.properties = properties;
    }

    @NonNull
    public static FieldDescriptor of(@NonNull final String name) {
        // Descriptors made here carry no properties and compare equal only to others with the same
        // name and an empty map.
        return new FieldDescriptor(name, Collections.<Class<?>, Object>emptyMap());
    }

    @Override
    public final boolean equals(final Object obj) {
        boolean result = true;
        if (this != obj) {
            if (!(obj instanceof FieldDescriptor)) {
                result = false;
            } else {
                final FieldDescriptor that = (FieldDescriptor) obj;
                // A null name would throw here, because equals is called on it directly.
                if (!this.name.equals(that.name) || !this.properties.equals(that.properties)) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // For example, name "a" (hashCode 97) with an empty map (hashCode 0) gives 97 × 31 + 0 =
        // 3007.
        return (this.name.hashCode() * 31) + this.properties.hashCode();
    }

    @Override
    @NonNull
    public final String toString() {
        // Only the property values are printed, not their class keys.
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }
}
