// Stand-in for Minecraft's network buffer: bytes written, then read back in order.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;

public class RegistryFriendlyByteBuf extends ByteArrayOutputStream {
    private int readerIndex;

    public byte readByte() {
        if (readerIndex >= count) throw new IndexOutOfBoundsException("no byte left to read");
        return buf[readerIndex++];
    }

    /**
     * Netty's readBytes returns a ByteBuf, not an array.
     */
    public byte[] readBytes(int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) bytes[i] = readByte();
        return bytes;
    }
}
