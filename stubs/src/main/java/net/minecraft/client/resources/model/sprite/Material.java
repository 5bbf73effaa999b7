// Stand-in for Minecraft 26.1 (net.minecraft.client.resources.model.sprite.Material): a sprite reference.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.resources.Identifier;

public record Material(Identifier sprite, boolean forceTranslucent) {
}
