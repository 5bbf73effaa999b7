package dev.solvevia.slimetech;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class SlimySandTest {
    // An L of slimy sand: two blocks side by side with one more on top of the first, the lowest layer at height y.
    private static BlockPos[] cluster(SlimeTechTestWorld world, int y) {
        return new BlockPos[] {world.at(0, y, 0), world.at(1, y, 0), world.at(0, y + 1, 0)};
    }

    private static int countSand(SlimeTechTestWorld world, BlockPos[] blocks, int down) {
        int found = 0;
        for (BlockPos pos : blocks) {
            // Looks `down` blocks below each start position, so a result of 3 means the whole
            // cluster moved together.
            found += world.level.getBlockState(pos.offset(0, -down, 0)).is(SlimeTech.SLIMY_SAND.get()) ? 1 : 0;
        }
        return found;
    }

    @Test
    void unsupportedClusterFallsTogetherAndLandsOnTheFloor() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        BlockPos[] blocks = cluster(world, 4);
        for (BlockPos pos : blocks) {
            world.place(pos, SlimeTech.SLIMY_SAND.get());
        }

        // The placement ticks come due two ticks later and the cluster drops one block, all of it.
        world.tick(2);
        assertEquals(3, countSand(world, blocks, 1));
        // The top block's old place is empty, so it fell with the rest instead of staying behind.
        assertTrue(world.level.getBlockState(world.at(0, 5, 0)).isAir());
        world.tick(2);
        assertEquals(3, countSand(world, blocks, 2));

        world.tick(40);
        // The floor is at y -1, so the lowest layer, starting at 4, stops at 0 after falling 4.
        assertEquals(3, countSand(world, blocks, 4), "rests on the stone floor");
        // Nothing sits on the second base block, so the L kept its shape on landing.
        assertTrue(world.level.getBlockState(world.at(1, 1, 0)).isAir());
    }

    @Test
    void clusterTouchingSupportAnywhereStays() {
        SlimeTechTestWorld world = new SlimeTechTestWorld();
        // A 3x3 sheet hanging in the air, held only by a stone pillar under one corner.
        world.place(world.at(2, 0, 2), Blocks.STONE);
        world.place(world.at(2, 1, 2), Blocks.STONE);
        for (int x = 0; x <= 2; x++) {
            for (int z = 0; z <= 2; z++) {
                world.place(world.at(x, 2, z), SlimeTech.SLIMY_SAND.get());
            }
        }
        // Only one corner touches the pillar, yet none of the nine blocks falls.
        world.tick(20);
        for (int x = 0; x <= 2; x++) {
            for (int z = 0; z <= 2; z++) {
                assertTrue(world.level.getBlockState(world.at(x, 2, z)).is(SlimeTech.SLIMY_SAND.get()));
            }
        }

        // Taking the pillar away wakes only the block above it; the whole sheet still falls to the floor.
        world.place(world.at(2, 1, 2), Blocks.AIR);
        world.place(world.at(2, 0, 2), Blocks.AIR);
        world.tick(20);
        for (int x = 0; x <= 2; x++) {
            for (int z = 0; z <= 2; z++) {
                // The sheet fell two blocks as one piece, from y 2 down to the floor.
                assertTrue(world.level.getBlockState(world.at(x, 0, z)).is(SlimeTech.SLIMY_SAND.get()));
            }
        }
    }
}
