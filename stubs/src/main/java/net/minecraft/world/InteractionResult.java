// Stand-in for Minecraft 26.1 (net.minecraft.world.InteractionResult): outcome of a use/interaction.
package net.minecraft.world;

public interface InteractionResult {
    Success SUCCESS = new Success(SwingSource.CLIENT);
    Success SUCCESS_SERVER = new Success(SwingSource.SERVER);
    Success CONSUME = new Success(SwingSource.NONE);
    Fail FAIL = new Fail();
    Pass PASS = new Pass();
    TryEmptyHandInteraction TRY_WITH_EMPTY_HAND = new TryEmptyHandInteraction();

    enum SwingSource {
        NONE,
        CLIENT,
        SERVER
    }

    /**
     * Unlike the game's Success, this carries only the swing source and no item context.
     */
    record Success(SwingSource swingSource) implements InteractionResult {
    }

    record Fail() implements InteractionResult {
    }

    record Pass() implements InteractionResult {
    }

    record TryEmptyHandInteraction() implements InteractionResult {
    }
}
