/*
 * Ranks endpoints in a power network with two separate orderings: value gives consumers the
 * highest weight and producers the lowest, while sourceOrder lists producers first and wires last.
 */
package dev.solvevia.slimetech.blockentity;

public enum PowerPriority {
    CONSUMER(100),
    STORAGE(80),
    WIRE(50),
    PRODUCER(10);

    private final int value;

    PowerPriority(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public int sourceOrder() {
        return switch (this) {
            case PRODUCER -> 0;
            case STORAGE -> 1;
            case CONSUMER -> 2;
            case WIRE -> 3;
        };
    }

    /**
     * Classifies by capability: extract-only is a producer, insert-only is a consumer, both is
     * storage, and neither is a wire.
     */
    public static PowerPriority infer(boolean canExtract, boolean canInsert) {
        if (canExtract && !canInsert) {
            return PRODUCER;
        }
        if (!canExtract && canInsert) {
            return CONSUMER;
        }
        if (canExtract) {
            return STORAGE;
        }
        return WIRE;
    }
}
