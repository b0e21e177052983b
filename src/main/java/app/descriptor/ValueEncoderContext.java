/*
 * Contract for writing named field values, with each call returning a context so calls can be
 * chained.
 */
package app.descriptor;

import java.io.IOException;

public interface ValueEncoderContext {
    ValueEncoderContext add(FieldDescriptor field, Object value) throws IOException;

    ValueEncoderContext addLong(FieldDescriptor field, long value) throws IOException;
}
