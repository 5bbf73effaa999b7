/*
 * Maps fluids to small integer codes that machines can store and compare, and turns codes back
 * into fluids, display names and identifier strings. Water, lava and the two slime fluids have
 * fixed codes 1–4, and flowing and source forms share one code. Any other registered fluid gets a
 * code from 1000 upward the first time fromFluid sees it, kept in two static maps that every
 * lookup method reads. Those codes depend on the order fluids are first met, so toIdentifierString
 * and fromIdentifierString give a form for storing a fluid that does not rest on that order.
 */
package dev.solvevia.slimetech.blockentity;

import dev.solvevia.slimetech.SlimeTech;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class SlimeTechFluidType {
    public static final int EMPTY = 0;
    public static final int WATER = 1;
    public static final int LAVA = 2;
    public static final int CONDENSED_SLIME = 3;
    public static final int RADIOACTIVE_SLIME = 4;

    /**
     * Dynamic codes start here so they can never collide with the fixed codes 0–4.
     */
    private static final int FIRST_DYNAMIC_CODE = 1000;
    /**
     * CODE_BY_ID and ID_BY_CODE are kept in step by registerDynamic only; each dynamic code
     * appears once in each map.
     */
    private static final Map<Identifier, Integer> CODE_BY_ID = new HashMap<>();
    private static final Map<Integer, Identifier> ID_BY_CODE = new HashMap<>();

    private static int nextDynamicCode = FIRST_DYNAMIC_CODE;

    private SlimeTechFluidType() {
    }

    /**
     * Fixed fluids are matched first, with either the source or the flowing form giving the same
     * code, so flowing water yields WATER.
     */
    public static int fromFluid(Fluid fluid) {
        if (fluid == Fluids.WATER || fluid == Fluids.FLOWING_WATER) {
            return WATER;
        }
        if (fluid == Fluids.LAVA || fluid == Fluids.FLOWING_LAVA) {
            return LAVA;
        }
        if (fluid == SlimeTech.CONDENSED_SLIME_SOURCE.get() || fluid == SlimeTech.CONDENSED_SLIME_FLOWING.get()) {
            return CONDENSED_SLIME;
        }
        if (fluid == SlimeTech.RADIOACTIVE_SLIME_SOURCE.get()
                || fluid == SlimeTech.RADIOACTIVE_SLIME_FLOWING.get()) {
            return RADIOACTIVE_SLIME;
        }

        Identifier id = BuiltInRegistries.FLUID.getKey(fluid);
        // Unregistered fluids, and ids that resolve to the empty fluid, give EMPTY instead of
        // being assigned a dynamic code.
        if (id == null || BuiltInRegistries.FLUID.getValue(id) == Fluids.EMPTY) {
            return EMPTY;
        }

        return registerDynamic(id);
    }

    /**
     * Fixed codes return the source form, so a code from flowing lava comes back as source lava;
     * unknown codes, including EMPTY and any code never handed out, give Fluids.EMPTY.
     */
    public static Fluid toFluid(int fluidType) {
        return switch (fluidType) {
            case WATER -> Fluids.WATER;
            case LAVA -> Fluids.LAVA;
            case CONDENSED_SLIME -> SlimeTech.CONDENSED_SLIME_SOURCE.get();
            case RADIOACTIVE_SLIME -> SlimeTech.RADIOACTIVE_SLIME_SOURCE.get();
            default -> {
                Identifier id = ID_BY_CODE.get(fluidType);
                yield id == null ? Fluids.EMPTY : BuiltInRegistries.FLUID.getValue(id);
            }
        };
    }

    /**
     * Names for dynamic codes come from the identifier path: "molten_iron" becomes "molten iron"
     * and then "Molten iron", since only the first character is upper-cased.
     */
    public static String name(int fluidType) {
        return switch (fluidType) {
            case EMPTY -> "Empty";
            case WATER -> "Water";
            case LAVA -> "Lava";
            case CONDENSED_SLIME -> "Condensed Slime";
            case RADIOACTIVE_SLIME -> "Radioactive Slime";
            default -> {
                Identifier id = ID_BY_CODE.get(fluidType);
                if (id == null) {
                    yield "Unknown";
                }
                String path = id.getPath().replace('_', ' ');
                yield Character.toUpperCase(path.charAt(0)) + path.substring(1);
            }
        };
    }

    /**
     * The three fixed hot fluids skip the lookup; any other fluid counts as hot when its fluid
     * type reports a temperature of 500 or more, and EMPTY and unknown codes are never hot.
     */
    public static boolean isHot(int fluidType) {
        if (fluidType == LAVA || fluidType == CONDENSED_SLIME || fluidType == RADIOACTIVE_SLIME) {
            return true;
        }
        Fluid fluid = toFluid(fluidType);
        return fluid != Fluids.EMPTY && fluid.getFluidType().getTemperature() >= 500;
    }

    /**
     * Null, blank or unparsable strings, and ids that resolve to the empty fluid, all give EMPTY;
     * anything else goes through fromFluid, which may register a new dynamic code.
     */
    public static int fromIdentifierString(String idString) {
        if (idString == null || idString.isBlank()) {
            return EMPTY;
        }

        Identifier id = Identifier.tryParse(idString);
        if (id == null) {
            return EMPTY;
        }

        Fluid fluid = BuiltInRegistries.FLUID.getValue(id);
        return fluid == Fluids.EMPTY ? EMPTY : fromFluid(fluid);
    }

    /**
     * EMPTY and dynamic codes with no known id both come back as the empty string, which
     * fromIdentifierString reads back as EMPTY.
     */
    public static String toIdentifierString(int fluidType) {
        if (fluidType == EMPTY) {
            return "";
        }

        Identifier id = switch (fluidType) {
            case WATER -> BuiltInRegistries.FLUID.getKey(Fluids.WATER);
            case LAVA -> BuiltInRegistries.FLUID.getKey(Fluids.LAVA);
            case CONDENSED_SLIME -> BuiltInRegistries.FLUID.getKey(SlimeTech.CONDENSED_SLIME_SOURCE.get());
            case RADIOACTIVE_SLIME -> BuiltInRegistries.FLUID.getKey(SlimeTech.RADIOACTIVE_SLIME_SOURCE.get());
            default -> ID_BY_CODE.get(fluidType);
        };
        return id == null ? "" : id.toString();
    }

    /**
     * Returns the existing code for an id seen before, so repeated lookups of the same fluid give
     * one stable code for the life of these maps.
     */
    private static int registerDynamic(Identifier id) {
        Integer existing = CODE_BY_ID.get(id);
        if (existing != null) {
            return existing;
        }

        int code = nextDynamicCode++;
        CODE_BY_ID.put(id, code);
        ID_BY_CODE.put(code, id);
        return code;
    }
}
