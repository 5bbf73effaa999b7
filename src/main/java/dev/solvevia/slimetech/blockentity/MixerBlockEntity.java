/*
 * Runs a 12 FE per tick mixer whose fluid tank, energy and progress live in the shared data slots
 * that save and load also use. Slots 0 to 8 form a 3x3 input grid and slots 9 to 11 hold output.
 * Each server tick picks the recipe the grid and tank currently satisfy and spends energy toward
 * 100 progress. On completion it consumes the inputs and either changes the tank's fluid or adds
 * clay to the output. Neighbours move fluid and energy through the node methods, which clamp
 * amounts to the tank and buffer capacities.
 */
package dev.solvevia.slimetech.blockentity;

import dev.solvevia.slimetech.SlimeTech;
import dev.solvevia.slimetech.menu.MixerMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class MixerBlockEntity extends SlimeTechMenuBlockEntity implements SlimeTechFluidNode, SlimeTechEnergyNode {
    /**
     * Indices into data; save and load use the same four.
     */
    private static final int DATA_FLUID_TYPE = 0;
    private static final int DATA_FLUID_AMOUNT = 1;
    private static final int DATA_ENERGY = 2;
    private static final int DATA_PROGRESS = 3;

    private static final int FE_PER_TICK = 12;
    private static final int MAX_PROGRESS = 100;
    private static final int OUTPUT_START = 9;
    private static final int OUTPUT_END = 11;
    private static final int CLAY_WATER_COST = 250;

    public MixerBlockEntity(BlockPos pos, BlockState state) {
        super(SlimeTech.MIXER_BLOCK_ENTITY.get(), pos, state, 12, 4, "block.slime_tech.mixer");
        // New mixers start with 500 FE, the same default load uses when the key is absent.
        data.set(DATA_ENERGY, 500);
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new MixerMenu(containerId, playerInventory, this);
    }

    @Override
    public int getFluidTypeCode() {
        return data.get(DATA_FLUID_TYPE);
    }

    @Override
    public int getFluidAmount() {
        return data.get(DATA_FLUID_AMOUNT);
    }

    @Override
    public int getFluidCapacity() {
        return 4000;
    }

    @Override
    public boolean canExtractFluid(Direction side, int fluidTypeCode) {
        return getFluidAmount() > 0 && getFluidTypeCode() == fluidTypeCode;
    }

    @Override
    public boolean canInsertFluid(Direction side, int fluidTypeCode) {
        // An empty tank takes any non-empty fluid type; otherwise only the stored type is
        // accepted.
        return fluidTypeCode != SlimeTechFluidType.EMPTY
            && (getFluidAmount() == 0 || getFluidTypeCode() == fluidTypeCode);
    }

    @Override
    public int extractFluid(Direction side, int fluidTypeCode, int amount, boolean simulate) {
        if (!canExtractFluid(side, fluidTypeCode) || amount <= 0) {
            return 0;
        }

        // Clamped to what is stored: with 1000 mB stored, a 1500 mB request moves 1000 and resets
        // the type to EMPTY.
        int moved = Math.min(getFluidAmount(), amount);
        if (!simulate && moved > 0) {
            int remaining = getFluidAmount() - moved;
            data.set(DATA_FLUID_AMOUNT, remaining);
            if (remaining <= 0) {
                data.set(DATA_FLUID_TYPE, SlimeTechFluidType.EMPTY);
            }
            setChanged();
        }

        return moved;
    }

    @Override
    public int insertFluid(Direction side, int fluidTypeCode, int amount, boolean simulate) {
        if (!canInsertFluid(side, fluidTypeCode) || amount <= 0) {
            return 0;
        }

        // Clamped to free space: with 3800 mB stored, 500 offered moves 200, and the type is set
        // only when the tank was empty.
        int moved = Math.min(getFluidCapacity() - getFluidAmount(), amount);
        if (!simulate && moved > 0) {
            if (getFluidAmount() == 0) {
                data.set(DATA_FLUID_TYPE, fluidTypeCode);
            }
            data.set(DATA_FLUID_AMOUNT, getFluidAmount() + moved);
            setChanged();
        }

        return moved;
    }

    @Override
    public int getEnergyStored() {
        return data.get(DATA_ENERGY);
    }

    @Override
    public int getEnergyCapacity() {
        return 10000;
    }

    @Override
    public boolean canExtractEnergy(Direction side) {
        // Energy only flows in; extraction is refused from every side.
        return false;
    }

    @Override
    public boolean canInsertEnergy(Direction side) {
        return true;
    }

    @Override
    public int extractEnergy(Direction side, int amount, boolean simulate) {
        return 0;
    }

    @Override
    public int insertEnergy(Direction side, int amount, boolean simulate) {
        // Negative offers count as zero; with 9990 FE stored, 50 offered accepts 10.
        int moved = Math.min(getEnergyCapacity() - getEnergyStored(), Math.max(0, amount));
        if (!simulate && moved > 0) {
            data.set(DATA_ENERGY, getEnergyStored() + moved);
            setChanged();
        }
        return moved;
    }

    @Override
    public PowerPriority getPowerPriority(Direction side) {
        // Follows recipe validity, so an idle mixer is reported as storage rather than as a
        // consumer.
        return isActivelyUsingEnergy() ? PowerPriority.CONSUMER : PowerPriority.STORAGE;
    }

    @Override
    public boolean isActivelyUsingEnergy() {
        return getActiveRecipe() != RecipeKind.NONE;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, MixerBlockEntity blockEntity) {
        RecipeKind recipe = blockEntity.getActiveRecipe();
        if (recipe == RecipeKind.NONE) {
            // Without a valid recipe, progress drops to zero, and setChanged is called only when
            // it actually changed.
            if (blockEntity.data.get(DATA_PROGRESS) != 0) {
                blockEntity.data.set(DATA_PROGRESS, 0);
                blockEntity.setChanged();
            }
            return;
        }

        // Too little energy pauses the craft without losing progress.
        if (blockEntity.getEnergyStored() < FE_PER_TICK) {
            return;
        }

        // Each tick spends 12 FE and adds one progress, so a completed craft takes 100 ticks and
        // 1200 FE. The recipe is checked again every tick, so removing an input resets the
        // progress.
        int nextProgress = blockEntity.data.get(DATA_PROGRESS) + 1;
        blockEntity.data.set(DATA_PROGRESS, nextProgress);
        blockEntity.data.set(DATA_ENERGY, Math.max(0, blockEntity.getEnergyStored() - FE_PER_TICK));
        if (nextProgress >= MAX_PROGRESS) {
            blockEntity.finishRecipe(recipe);
            blockEntity.data.set(DATA_PROGRESS, 0);
        }
        blockEntity.setChanged();
    }

    /**
     * The two recipes need different fluids in the tank, condensed slime or water, so at most one
     * can match.
     */
    private RecipeKind getActiveRecipe() {
        if (canProcessRadioactiveSlime()) {
            return RecipeKind.RADIOACTIVE_SLIME;
        }
        if (canProcessClay()) {
            return RecipeKind.CLAY;
        }
        return RecipeKind.NONE;
    }

    private boolean canProcessRadioactiveSlime() {
        // Needs exactly 1000 mB of condensed slime.
        if (getFluidTypeCode() != SlimeTechFluidType.CONDENSED_SLIME || getFluidAmount() != 1000) {
            return false;
        }
        // Always true because this recipe makes no item; its result is the fluid change in
        // finishRadioactiveSlimeRecipe.
        if (!canFitOutput(ItemStack.EMPTY)) {
            return false;
        }

        return matchesOreSlimesPattern();
    }

    private boolean canProcessClay() {
        // Needs water.
        if (getFluidTypeCode() != SlimeTechFluidType.WATER || getFluidAmount() < CLAY_WATER_COST) {
            return false;
        }
        if (!matchesClayRecipePattern()) {
            return false;
        }

        return canFitOutput(new ItemStack(Items.CLAY));
    }

    private boolean matchesOreSlimesPattern() {
        // Middle row of the 3x3 grid is copper, top and bottom rows are coal.
        for (int slot = 0; slot < 9; slot++) {
            // slot / 3 is the grid row, so slots 3, 4 and 5 need copper and the other six need
            // coal; stack size is not checked.
            ItemKind expected = (slot / 3) == 1 ? ItemKind.COPPER : ItemKind.COAL;
            if (!matchesOreSlimeIngredient(getItem(slot), expected)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matches by registry identifier rather than by item reference, comparing against the two
     * identifiers in the switch.
     */
    private boolean matchesOreSlimeIngredient(ItemStack stack, ItemKind expected) {
        if (stack.isEmpty()) {
            return false;
        }

        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (id == null) {
            return false;
        }

        return switch (expected) {
            case COAL -> id.equals(Identifier.fromNamespaceAndPath("oreslimes", "slimy_coal"));
            case COPPER -> id.equals(Identifier.fromNamespaceAndPath("oreslimes", "slimy_copper"));
        };
    }

    private boolean matchesClayRecipePattern() {
        // A single slime ball in the centre plus exactly one dust anywhere else.
        ItemStack center = getItem(4);
        if (!center.is(Items.SLIME_BALL) || center.getCount() != 1) {
            return false;
        }

        // Any other non-empty slot must hold a single dust. A second dust, a stack of two or
        // another item fails, so dust in slots 0 and 8 is rejected at slot 8.
        boolean foundDust = false;
        for (int slot = 0; slot < 9; slot++) {
            if (slot == 4) {
                continue;
            }

            ItemStack stack = getItem(slot);
            if (stack.isEmpty()) {
                continue;
            }
            if (!stack.is(SlimeTech.DUST.get()) || stack.getCount() != 1 || foundDust) {
                return false;
            }
            foundDust = true;
        }

        return foundDust;
    }

    /**
     * Scans output slots 9 to 11 and succeeds at the first empty slot or matching stack with room
     * for the whole result; an empty result always fits.
     */
    private boolean canFitOutput(ItemStack result) {
        if (result.isEmpty()) {
            return true;
        }

        for (int slot = OUTPUT_START; slot <= OUTPUT_END; slot++) {
            ItemStack existing = getItem(slot);
            if (existing.isEmpty()) {
                return true;
            }
            if (ItemStack.isSameItemSameComponents(existing, result)
                && existing.getCount() + result.getCount() <= existing.getMaxStackSize()) {
                return true;
            }
        }

        return false;
    }

    private void finishRecipe(RecipeKind recipe) {
        switch (recipe) {
            case RADIOACTIVE_SLIME -> finishRadioactiveSlimeRecipe();
            case CLAY -> finishClayRecipe();
            case NONE -> {
            }
        }
    }

    private void finishRadioactiveSlimeRecipe() {
        // Takes one item from each grid slot. The tank stays at 1000 mB but changes type, so the
        // next tick no longer matches this recipe.
        for (int slot = 0; slot < 9; slot++) {
            removeItem(slot, 1);
        }
        // Converts the tank into 1000 mB of radioactive slime.
        data.set(DATA_FLUID_TYPE, SlimeTechFluidType.RADIOACTIVE_SLIME);
        data.set(DATA_FLUID_AMOUNT, 1000);
    }

    private void finishClayRecipe() {
        // Removes the centre slime ball, the first dust in slot order, and 250 mB of water. 1000
        // mB leaves 750, and exactly 250 empties the tank and clears the type.
        removeItem(4, 1);

        for (int slot = 0; slot < 9; slot++) {
            if (slot == 4) {
                continue;
            }
            if (getItem(slot).is(SlimeTech.DUST.get())) {
                removeItem(slot, 1);
                break;
            }
        }

        data.set(DATA_FLUID_AMOUNT, getFluidAmount() - CLAY_WATER_COST);
        if (getFluidAmount() <= 0) {
            data.set(DATA_FLUID_TYPE, SlimeTechFluidType.EMPTY);
        }

        // Placement follows the same scan of slots 9 to 11 as canFitOutput, so the slot it found
        // is the one filled.
        ItemStack result = new ItemStack(Items.CLAY);
        for (int slot = OUTPUT_START; slot <= OUTPUT_END; slot++) {
            ItemStack existing = getItem(slot);
            if (existing.isEmpty()) {
                setItem(slot, result);
                return;
            }
            if (ItemStack.isSameItemSameComponents(existing, result) && existing.getCount() < existing.getMaxStackSize()) {
                existing.grow(1);
                setChanged();
                return;
            }
        }
    }

    @Override
    protected void saveMachineData(ValueOutput output) {
        output.putInt("FluidType", data.get(DATA_FLUID_TYPE));
        output.putInt("FluidMb", data.get(DATA_FLUID_AMOUNT));
        output.putInt("EnergyStored", data.get(DATA_ENERGY));
        output.putInt("Progress", data.get(DATA_PROGRESS));
    }

    @Override
    protected void loadMachineData(ValueInput input) {
        // Missing keys fall back to an empty tank, 500 FE and no progress.
        data.set(DATA_FLUID_TYPE, input.getIntOr("FluidType", SlimeTechFluidType.EMPTY));
        data.set(DATA_FLUID_AMOUNT, input.getIntOr("FluidMb", 0));
        data.set(DATA_ENERGY, input.getIntOr("EnergyStored", 500));
        data.set(DATA_PROGRESS, input.getIntOr("Progress", 0));
    }

    private enum RecipeKind {
        NONE,
        RADIOACTIVE_SLIME,
        CLAY
    }

    private enum ItemKind {
        COAL,
        COPPER
    }
}
