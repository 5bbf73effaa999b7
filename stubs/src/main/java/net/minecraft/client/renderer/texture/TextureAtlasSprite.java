// Stand-in for Minecraft 26.1 (net.minecraft.client.renderer.texture.TextureAtlasSprite): one sprite of an atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record TextureAtlasSprite(Identifier contents) {
}
