/*
 * Stand-in for ObjectBox's BoxStore (io.objectbox). ObjectBox's native library is not served for Arm,
 * so entities are kept in memory, one table per entity, rows keyed by id.
 */
package io.objectbox;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class BoxStore {
    /** Model flag of an id property whose value the app may assign itself. */
    static final int ID_SELF_ASSIGNABLE = 4;

    private final Map<Class<?>, EntityInfo<?>> infos = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    /** entity id -> property id -> {name, flags} from the model */
    final Map<Integer, Map<Integer, String[]>> model = new HashMap<>();
    private final Map<Integer, TreeMap<Long, Map<Integer, Object>>> tables = new HashMap<>();

    BoxStore(BoxStoreBuilder builder) {
        Map<Integer, String[]> properties = null;
        for (String line : new String(builder.model, StandardCharsets.UTF_8).split("\n")) {
            String[] f = line.split(" ");
            if (f[0].equals("E")) {
                properties = new HashMap<>();
                model.put(Integer.parseInt(f[1]), properties);
            } else if (f[0].equals("P") && properties != null) {
                properties.put(Integer.parseInt(f[1]), new String[]{f[2], f[4]});
            }
        }
        for (EntityInfo<?> info : builder.entities) {
            if (!model.containsKey(info.getEntityId())) {
                throw new IllegalArgumentException("Entity " + info.getEntityName() + " is not in the model");
            }
            infos.put(info.getEntityClass(), info);
            tables.put(info.getEntityId(), new TreeMap<>());
        }
    }

    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        @SuppressWarnings("unchecked")
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            @SuppressWarnings("unchecked")
            EntityInfo<T> info = (EntityInfo<T>) infos.get(entityClass);
            if (info == null) {
                throw new IllegalArgumentException(entityClass + " is not a known entity");
            }
            box = new Box<>(this, info);
            boxes.put(entityClass, box);
        }
        return box;
    }

    synchronized long write(int entityId, long id, Map<Integer, Object> row) {
        TreeMap<Long, Map<Integer, Object>> table = tables.get(entityId);
        if (id == 0) {
            id = table.isEmpty() ? 1 : Math.max(1, table.lastKey() + 1);
        } else if (!table.containsKey(id) && !idSelfAssignable(entityId)) {
            throw new IllegalArgumentException("ID " + id + " is not assignable for entity " + entityId);
        }
        table.put(id, row);
        return id;
    }

    synchronized Map<Integer, Object> read(int entityId, long id) {
        return tables.get(entityId).get(id);
    }

    private boolean idSelfAssignable(int entityId) {
        // Here a set flag on any property of the entity makes unknown ids assignable, while
        // ObjectBox looks only at the id property's flags.
        for (String[] property : model.get(entityId).values()) {
            if ((Integer.parseInt(property[1]) & ID_SELF_ASSIGNABLE) != 0) {
                return true;
            }
        }
        return false;
    }
}
