/*
 * Client-to-server packet carrying one hotbar slot index and that slot's complete ordered list of
 * item id strings. The server replaces the slot's list with it.
 */
package net.pelvimex.hotbarlock;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record LockPayload(int slot, List<String> itemIds) implements CustomPacketPayload {
    public static final Type<LockPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath(HotbarLock.MOD_ID, "lock"));

    /**
     * Encodes the slot as a VarInt, then the ids as UTF-8 strings, with the list capped at
     * SlotLocks.MAX_PER_SLOT entries.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LockPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, LockPayload::slot,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list(SlotLocks.MAX_PER_SLOT)), LockPayload::itemIds,
            LockPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
