// Stand-in for NeoForge: a (nestable) transaction; closing it without commit() reverts every SnapshotJournal changed in it.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each journal's first snapshot; commit passes them to the parent, or to rootCommit at the
 * root.
 */
public final class Transaction implements TransactionContext, AutoCloseable {
    private final Transaction parent;
    private final int depth;
    private final Map<SnapshotJournal<?>, Object> snapshots = new LinkedHashMap<>();
    private boolean closed;

    private Transaction(Transaction parent) {
        this.parent = parent;
        this.depth = parent == null ? 0 : parent.depth + 1;
    }

    public static Transaction openRoot() {
        // Never checks for a transaction already open, unlike NeoForge, which throws then.
        return new Transaction(null);
    }

    void remember(SnapshotJournal<?> journal) {
        if (closed) {
            throw new IllegalStateException("Transaction is closed");
        }
        if (!snapshots.containsKey(journal)) {
            snapshots.put(journal, journal.createSnapshot());
        }
    }

    public void commit() {
        if (closed) {
            throw new IllegalStateException("Transaction is closed");
        }
        closed = true;
        for (Map.Entry<SnapshotJournal<?>, Object> entry : snapshots.entrySet()) {
            if (parent != null) {
                parent.snapshots.putIfAbsent(entry.getKey(), entry.getValue());
            } else {
                entry.getKey().rootCommit(entry.getValue());
            }
        }
    }

    // Aborts unless committed: journals go back to their state from before this transaction, newest first.
    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        List<Map.Entry<SnapshotJournal<?>, Object>> entries = new ArrayList<>(snapshots.entrySet());
        for (int i = entries.size() - 1; i >= 0; i--) {
            entries.get(i).getKey().revert(entries.get(i).getValue());
        }
    }
}
