// Stand-in for NeoForge: state that takes part in transactions by snapshots (call updateSnapshots before each change).
package net.neoforged.neoforge.transfer.transaction;

public abstract class SnapshotJournal<T> {
    protected abstract T createSnapshot();

    protected abstract void revertToSnapshot(T snapshot);

    protected void onRootCommit(T originalState) {
    }

    public void updateSnapshots(TransactionContext transaction) {
        ((Transaction) transaction).remember(this);
    }

    @SuppressWarnings("unchecked")
    void revert(Object snapshot) {
        revertToSnapshot((T) snapshot);
    }

    @SuppressWarnings("unchecked")
    void rootCommit(Object snapshot) {
        onRootCommit((T) snapshot);
    }
}
