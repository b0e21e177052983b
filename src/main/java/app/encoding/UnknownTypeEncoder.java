/*
 * Fallback ObjectEncoder for the Firebase encoders library: encode never writes anything and
 * reports the unhandled value's canonical class name, and the single shared INSTANCE serves every
 * caller.
 */
package app.encoding;

import com.google.firebase.encoders.EncodingException;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

/** Dummy encoder that throws an exception on all attempts to encode. */
public final class UnknownTypeEncoder implements ObjectEncoder<Object> {

    public static final UnknownTypeEncoder INSTANCE = new UnknownTypeEncoder();

    @Override
    public final void encode(Object o, ObjectEncoderContext ctx) {
        throw new EncodingException("Couldn't find encoder for type " + o.getClass().getCanonicalName());
    }
}
