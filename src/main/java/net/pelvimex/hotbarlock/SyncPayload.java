/*
 * Carries one hotbar slot's locked items, as item id strings, in a custom network packet
 * registered under the mod's "sync" id.
 */
package net.pelvimex.hotbarlock;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Sync dello stato lock di uno slot. Payload di stringhe (item resource ids).
 */
public record SyncPayload(int slot, List<String> itemIds)
        implements CustomPacketPayload {

    public static final Type<SyncPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath(HotbarLock.MOD_ID, "sync"));

    /**
     * Writes the slot as a VarInt, then the ids as a count-prefixed list of UTF-8 strings; the
     * list is capped at MAX_PER_SLOT, so the codec rejects a payload with more than six ids.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SyncPayload::slot,
                    ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list(SlotLocks.MAX_PER_SLOT)),
                                                   SyncPayload::itemIds,
                    SyncPayload::new
            );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
