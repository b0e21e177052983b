package app.encoding2;

import com.google.firebase.encoders.EncodingException;

import app.descriptor.FieldDescriptor;
import app.descriptor.ValueWriter;

import java.io.IOException;

/**
 * Writes exactly one value for fieldDescriptor. Set fieldDescriptor and ignoreDefault before
 * calling add.
 */
public class ValueEncoderContext implements ValueWriter {
    public final com.google.firebase.encoders.proto.b_2 writer;

    public boolean encoded = false;
    public FieldDescriptor fieldDescriptor;
    public boolean ignoreDefault = false;

    public ValueEncoderContext(com.google.firebase.encoders.proto.b_2 protobufWriter) {
        this.writer = protobufWriter;
    }

    @Override
    public ValueWriter add(String value) throws IOException {
        // A second add throws. encoded must be reset before this context is reused for another
        // field.
        if (encoded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        encoded = true;
        writer.e(fieldDescriptor, value, ignoreDefault);
        return this;
    }

    @Override
    public ValueWriter add(boolean value) throws IOException {
        if (encoded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        encoded = true;
        // Booleans go out as the integers 1 or 0.
        writer.a(fieldDescriptor, value ? 1 : 0, ignoreDefault);
        return this;
    }
}
