/*
 * Client half: it mirrors the server's lock lists in SlotLocks and binds two keys, G by default
 * for opening LockConfigScreen and V for toggling the held item in the selected slot's list.
 * SyncPayloads from the server overwrite a slot's list. Each local change sends that slot's full
 * list back as a LockPayload, because the server replaces lists wholesale.
 */
package net.pelvimex.hotbarlock;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

public class HotbarLockClient implements ClientModInitializer {

    private static KeyMapping lockKey;
    private static KeyMapping screenKey;

    @Override
    public void onInitializeClient() {
        // The list is cleared and then refilled in payload order on the client thread, which keeps
        // the server's ranking. Ids that do not resolve to an item are dropped.
        ClientPlayNetworking.registerGlobalReceiver(SyncPayload.TYPE, (payload, ctx) -> {
            ctx.client().execute(() -> {
                SlotLocks.clear(payload.slot());
                for (String id : payload.itemIds()) {
                    net.minecraft.world.item.Item it = LockStorage.itemById(id);
                    if (it != null) SlotLocks.add(payload.slot(), it);
                }
            });
        });

        lockKey = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.hotbarlock.toggle",
                com.mojang.blaze3d.platform.InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_V, KeyMapping.Category.INVENTORY));
        screenKey = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.hotbarlock.screen",
                com.mojang.blaze3d.platform.InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_G, KeyMapping.Category.INVENTORY));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            LocalPlayer player = client.player;
            if (player == null) return;

            // Looping on consumeClick handles every press queued since the last tick, not just
            // one.
            while (screenKey.consumeClick()) {
                client.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.0F, 0.6F));
                client.setScreenAndShow(new LockConfigScreen());
            }

            while (lockKey.consumeClick()) {
                int slot = player.getInventory().getSelectedSlot();
                if (slot < 0 || slot > 8) continue;
                ItemStack held = player.getInventory().getItem(slot);
                // An empty hand clears the whole slot; a held item already in the list is removed;
                // otherwise the item is handed to SlotLocks.add.
                if (held.isEmpty()) {
                    SlotLocks.clear(slot);
                } else if (SlotLocks.list(slot).contains(held.getItem())) {
                    SlotLocks.list(slot).remove(held.getItem());
                } else {
                    SlotLocks.add(slot, held.getItem());
                }

                // The whole list is rebuilt as registry ids and sent, since the server replaces
                // the slot's list rather than applying this one edit.
                java.util.List<String> ids = new java.util.ArrayList<>();
                for (net.minecraft.world.item.Item it : SlotLocks.list(slot))
                    ids.add(BuiltInRegistries.ITEM.getKey(it).toString());
                ClientPlayNetworking.send(new LockPayload(slot, ids));
                HotbarLock.LOGGER.info("[HL] slot {} -> {} item(s)", slot + 1, ids.size());
            }
        });

        HotbarLock.LOGGER.info("[HL] client ready — press V to lock, G to open settings.");
    }
}
