/*
 * Stand-in for ObjectBox's Box (io.objectbox): put goes through the entity's generated Cursor, get
 * builds the entity back from its row.
 */
package io.objectbox;

import java.lang.reflect.Field;
import java.util.Map;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
    }

    public long put(T entity) {
        Cursor<T> cursor = info.getCursorFactory().createCursor(new Transaction(store), Cursor.nextHandle(), store);
        try {
            return cursor.put(entity);
        } finally {
            cursor.close();
        }
    }

    /** Returns null when no entity has this id. */
    public T get(long id) {
        Map<Integer, Object> row = store.read(info.getEntityId(), id);
        if (row == null) {
            return null;
        }
        try {
            // This needs a no-argument constructor, while ObjectBox can also build an entity
            // through a constructor that takes all its properties.
            T entity = info.getEntityClass().getDeclaredConstructor().newInstance();
            Map<Integer, String[]> properties = store.model.get(info.getEntityId());
            for (Property property : info.getAllProperties()) {
                Field field = findField(property.name);
                field.setAccessible(true);
                if (property.isId) {
                    field.setLong(entity, id);
                } else if (properties.containsKey(property.id)) {
                    field.set(entity, row.get(property.id));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + info.getEntityName(), e);
        }
    }

    private Field findField(String name) throws NoSuchFieldException {
        for (Class<?> c = info.getEntityClass(); c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
