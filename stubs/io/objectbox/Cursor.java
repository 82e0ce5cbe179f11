/*
 * Stand-in for ObjectBox's Cursor (io.objectbox) as the app's generated ChatUserCursor uses it:
 * field cursor = the native cursor handle, collect313311 = the native write of up to three strings,
 * a byte array and sixteen scalar slots. Here the handle names an open cursor whose row goes into
 * the BoxStore's in-memory table.
 */
package io.objectbox;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public abstract class Cursor<T> {
    private static final AtomicLong HANDLES = new AtomicLong();
    private static final Map<Long, Cursor<?>> OPEN = new ConcurrentHashMap<>();

    protected final long cursor;
    protected final Transaction tx;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStore;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStore = boxStore;
        OPEN.put(cursor, this);
    }

    static long nextHandle() {
        return HANDLES.incrementAndGet();
    }

    void close() {
        OPEN.remove(cursor);
    }

    /** Returns the entity's id. */
    public abstract long put(T entity);

    protected static long collect313311(long cursor, long keyIfComplete, int flags,
            int idStr1, String valueStr1, int idStr2, String valueStr2, int idStr3, String valueStr3,
            int idBA1, byte[] valueBA1,
            int idLong1, long valueLong1, int idLong2, long valueLong2, int idLong3, long valueLong3,
            int idLong4, long valueLong4, int idInt1, int valueInt1, int idInt2, int valueInt2,
            int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        Cursor<?> open = OPEN.get(cursor);
        if (open == null) {
            throw new IllegalStateException("Cursor " + cursor + " is closed");
        }
        Map<Integer, Object> row = new LinkedHashMap<>();
        put(row, idStr1, valueStr1);
        put(row, idStr2, valueStr2);
        put(row, idStr3, valueStr3);
        put(row, idBA1, valueBA1);
        put(row, idLong1, valueLong1);
        put(row, idLong2, valueLong2);
        put(row, idLong3, valueLong3);
        put(row, idLong4, valueLong4);
        put(row, idInt1, valueInt1);
        put(row, idInt2, valueInt2);
        put(row, idFloat1, valueFloat1);
        put(row, idDouble1, valueDouble1);
        return open.boxStore.write(open.entityInfo.getEntityId(), keyIfComplete, row);
    }

    private static void put(Map<Integer, Object> row, int propertyId, Object value) {
        // Id 0 marks an unused slot (or a null value).
        if (propertyId != 0) {
            row.put(propertyId, value);
        }
    }
}
