/*
 * Builds a MINA codec factory from a list of ActionCodec classes. The constructor finds each
 * codec's message class by reflection and records two lookups: message class to codec class, and
 * class name to message class. The one shared encoder picks a codec by the outgoing object's exact
 * class and writes the class name ahead of its bytes. Each decoder waits until a whole
 * length-prefixed frame is buffered, maps the name back to a class and has a freshly created codec
 * rebuild the object. Both directions hand the codec the session's "userhandler" attribute as its
 * ActionListener.
 */
package net.dorlevik.protocol.codec;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

import net.dorlevik.transport.action.ActionCodec;
import net.dorlevik.transport.action.ActionListener;

/**
 * Codec factory over the given action codecs. Each codec class is scanned for the message type
 * T of its ActionCodec&lt;T&gt;. A frame is: int length of the rest, unsigned short length of
 * the message class name, the name in UTF-8, then the bytes from the codec's encode. Codec
 * classes must be public with a public no-argument constructor; a new instance serves each call.
 *
 */
public class CodecScanner implements ProtocolCodecFactory {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Keyed by exact message class; a subclass of a registered type has no entry, so encoding it
     * fails in newCodec.
     */
    private final HashMap<Class<?>, Class<? extends ActionCodec<?>>> actionByDecoder = new HashMap<Class<?>, Class<? extends ActionCodec<?>>>();
    /**
     * Lets the decoder turn the name read from a frame back into a registered class without
     * loading classes by name.
     */
    private final HashMap<String, Class<?>> typeByName = new HashMap<String, Class<?>>();
    private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
        @Override
        public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
            // The runtime class name is written, so it matches the key under which a receiving
            // scanner registered that type.
            byte[] name = message.getClass().getName().getBytes(UTF8);
            byte[] body = newCodec(message.getClass()).encode(getListener(session), message);
            // Six header bytes, 4 for the length and 2 for the name length; a 20-byte name and a
            // 10-byte body allocate 36 bytes and write a length of 32.
            IoBuffer buffer = IoBuffer.allocate(6 + name.length + body.length);
            buffer.putInt(2 + name.length + body.length);
            // The length is cast to short but read back unsigned, so names of up to 65535 bytes
            // round-trip.
            buffer.putShort((short) name.length);
            buffer.put(name);
            buffer.put(body);
            // Flipped so the written bytes are readable from the start when MINA sends them.
            buffer.flip();
            out.write(buffer);
        }
    };

    @SafeVarargs
    public CodecScanner(Class<? extends ActionCodec<?>>... codecClasses) {
        for (Class<? extends ActionCodec<?>> codecClass : codecClasses) {
            Class<?> type = findMessageType(codecClass);
            // A second codec for the same message type replaces the first in both maps.
            actionByDecoder.put(type, codecClass);
            typeByName.put(type.getName(), type);
        }
    }

    private static Class<?> findMessageType(Class<?> codecClass) {
        // Walks up the superclasses, since ActionCodec may be implemented by a parent; only the
        // interfaces each class declares directly are checked.
        for (Class<?> c = codecClass; c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType
                        && ((ParameterizedType) type).getRawType() == ActionCodec.class
                        && ((ParameterizedType) type).getActualTypeArguments()[0] instanceof Class) {
                    return (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
        }
        throw new IllegalArgumentException("No message type found for " + codecClass.getName());
    }

    private static ActionListener getListener(IoSession session) {
        // Null when the session has no "userhandler" attribute, and the codec then receives null.
        return (ActionListener) session.getAttribute("userhandler");
    }

    @SuppressWarnings("unchecked")
    private ActionCodec<Object> newCodec(Class<?> type) throws Exception {
        Class<? extends ActionCodec<?>> codecClass = actionByDecoder.get(type);
        if (codecClass == null) {
            throw new IllegalArgumentException("No codec for " + type.getName());
        }
        // Class.newInstance passes on any exception from the constructor, which then reaches MINA
        // from encode or doDecode.
        return (ActionCodec<Object>) codecClass.newInstance();
    }

    /**
     * @return the map from decoded message class to its action codec class
     */
    public HashMap<Class<?>, Class<? extends ActionCodec<?>>> getActionByDecoder() {
        // Returns the live map, not a copy, so changes a caller makes affect encoding.
        return actionByDecoder;
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        // Each call returns a new decoder object, while the encoder is one shared instance.
        return new CumulativeProtocolDecoder() {
            @Override
            protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
                // prefixedDataAvailable(4) checks that the 4-byte length and that many bytes after
                // it are buffered, without moving the position; returning false makes MINA wait
                // for more data.
                if (!in.prefixedDataAvailable(4)) {
                    return false;
                }
                int length = in.getInt();
                byte[] name = new byte[in.getUnsignedShort()];
                // The name must fit in the rest of the frame; a length of 10 allows a name of at
                // most 8 bytes, so a 9-byte name is rejected.
                if (name.length > length - 2) {
                    throw new ProtocolDecoderException("Bad frame");
                }
                in.get(name);
                // The body is what remains: the length minus the 2-byte name length and the name
                // itself.
                byte[] body = new byte[length - 2 - name.length];
                in.get(body);
                Class<?> type = typeByName.get(new String(name, UTF8));
                if (type == null) {
                    throw new ProtocolDecoderException("Unknown message type " + new String(name, UTF8));
                }
                out.write(newCodec(type).decode(getListener(session), body));
                // Returning true makes CumulativeProtocolDecoder call doDecode again, so several
                // frames in one buffer are all decoded.
                return true;
            }
        };
    }
}
