// Stand-in for Minecraft's basic codecs: variable-length ints, UTF-8 strings and bounded lists, as bytes.
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
    private ByteBufCodecs() {}

    /** Seven bits a byte, low bits first; the high bit says another byte follows. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT = StreamCodec.of((buf, value) -> {
        int n = value;
        while ((n & ~0x7F) != 0) {
            buf.write(n & 0x7F | 0x80);
            n >>>= 7;
        }
        buf.write(n);
    }, buf -> {
        int n = 0;
        // No five-byte cap here; Minecraft's VarInt read throws on a longer value.
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            n |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return n;
        }
    });

    /** The byte length, then the UTF-8 bytes. */
    public static final StreamCodec<RegistryFriendlyByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, value) -> {
        // No 32767 length limit here, unlike Minecraft's STRING_UTF8.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        VAR_INT.encode(buf, bytes.length);
        buf.writeBytes(bytes);
    }, buf -> new String(buf.readBytes(VAR_INT.decode(buf)), StandardCharsets.UTF_8));

    /** The entry count, then each entry; more than max entries is refused both ways. */
    public static <V> Function<StreamCodec<RegistryFriendlyByteBuf, V>, StreamCodec<RegistryFriendlyByteBuf, List<V>>>
            list(int max) {
        return codec -> StreamCodec.of((buf, list) -> {
            checkSize(list.size(), max);
            VAR_INT.encode(buf, list.size());
            for (V value : list) codec.encode(buf, value);
        }, buf -> {
            int size = checkSize(VAR_INT.decode(buf), max);
            List<V> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) list.add(codec.decode(buf));
            return list;
        });
    }

    private static int checkSize(int size, int max) {
        if (size > max) throw new IllegalStateException(size + " entries is over the limit of " + max);
        return size;
    }
}
