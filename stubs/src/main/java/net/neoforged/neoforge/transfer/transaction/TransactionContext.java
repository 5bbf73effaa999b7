// Stand-in for NeoForge: the view of an open transaction that handlers receive.
package net.neoforged.neoforge.transfer.transaction;

public interface TransactionContext {
}
