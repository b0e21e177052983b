package app.encoding2;

import com.google.firebase.encoders.EncodingException;

import app.config.EncoderConfig;
import app.descriptor.ObjectEncoder;
import app.descriptor.ValueEncoder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class ObjectEncoderRegistry {
    public final Map<Class<?>, ObjectEncoder<?>> encoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;

    /**
     * The maps are stored as given, not copied, so later changes to them affect encoding.
     */
    public ObjectEncoderRegistry(
            Map<Class<?>, ObjectEncoder<?>> encoders, Map<Class<?>, ValueEncoder<?>> valueEncoders,
            ObjectEncoder<Object> fallbackEncoder) {
        this.encoders = encoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    public void encode(Object o, OutputStream outputStream) throws IOException {
        // A fresh writer per call, handed all three encoder tables for nested values.
        com.google.firebase.encoders.proto.b_2 protobufWriter =
                new com.google.firebase.encoders.proto.b_2(outputStream, encoders, valueEncoders, fallbackEncoder);
        // A null object writes nothing. Lookup is by exact class, so a subclass of a registered
        // type fails here and fallbackEncoder is not consulted.
        if (o != null) {
            ObjectEncoder<Object> objectEncoder = (ObjectEncoder<Object>) this.encoders.get(o.getClass());
            if (objectEncoder != null) {
                objectEncoder.encode(o, protobufWriter);
            } else {
                throw new EncodingException("No encoder for " + o.getClass());
            }
        }
    }


    public static final class Builder implements EncoderConfig {
        public final Map<Class<?>, ObjectEncoder<?>> encoders = new HashMap<>();
        public final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
        public ObjectEncoder<Object> fallbackEncoder = UnknownTypeEncoder.INSTANCE;

        @Override
        public EncoderConfig register(Class clazz, ObjectEncoder encoder) {
            encoders.put(clazz, encoder);
            // Registering an object encoder removes any value encoder for the same class, so the
            // class keeps only the object encoder.
            valueEncoders.remove(clazz);
            return this;
        }
    }
}
