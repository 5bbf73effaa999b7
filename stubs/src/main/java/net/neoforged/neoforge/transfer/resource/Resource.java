// Stand-in for NeoForge: an immutable kind of transferable thing (an item, a fluid).
package net.neoforged.neoforge.transfer.resource;

public interface Resource {
    boolean isEmpty();
}
