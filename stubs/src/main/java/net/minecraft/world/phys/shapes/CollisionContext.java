// Stand-in for Minecraft 26.1 (net.minecraft.world.phys.shapes.CollisionContext): who is asking for a shape.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    CollisionContext EMPTY_CONTEXT = new CollisionContext() {
    };

    static CollisionContext empty() {
        return EMPTY_CONTEXT;
    }
}
