/* Stand-in for ObjectBox's Transaction (io.objectbox): a write over one BoxStore. */
package io.objectbox;

/**
 * Holds only the store and has no commit or abort, so each put lands in the table at once, unlike
 * an ObjectBox transaction.
 */
public class Transaction {
    final BoxStore store;

    Transaction(BoxStore store) {
        this.store = store;
    }
}
