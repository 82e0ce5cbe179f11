/*
 * Stand-in for ObjectBox's ModelBuilder (io.objectbox), under the lettered names the app's
 * ChatUserModel calls. The model is written as plain text lines that BoxStore reads back:
 * "E <entityId> <name> <flags>" and "P <propertyId> <name> <type> <flags>".
 */
package io.objectbox;

import java.nio.charset.StandardCharsets;

public class ModelBuilder {
    final StringBuilder text = new StringBuilder();

    /** lastEntityId */
    public ModelBuilder a(int id, long uid) {
        return this;
    }

    /** lastIndexId */
    public ModelBuilder b(int id, long uid) {
        return this;
    }

    /** lastRelationId */
    public ModelBuilder c(int id, long uid) {
        return this;
    }

    /** entity(name) */
    public EntityBuilder a(String name) {
        return new EntityBuilder(this, name);
    }

    /** build() */
    public byte[] a() {
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static class EntityBuilder {
        private final ModelBuilder model;
        private final String name;
        private int id;
        private int flags;
        private PropertyBuilder property;
        private final StringBuilder properties = new StringBuilder();

        EntityBuilder(ModelBuilder model, String name) {
            this.model = model;
            this.name = name;
        }

        /** id(id, uid) */
        public EntityBuilder a(int id, long uid) {
            this.id = id;
            return this;
        }

        /** lastPropertyId */
        public EntityBuilder b(int id, long uid) {
            return this;
        }

        /** flags */
        public EntityBuilder a(int flags) {
            this.flags = flags;
            return this;
        }

        /** property(name, type) */
        public PropertyBuilder a(String name, int type) {
            finishProperty();
            property = new PropertyBuilder(name, type);
            return property;
        }

        /** entityDone() */
        public ModelBuilder b() {
            finishProperty();
            model.text.append("E ").append(id).append(' ').append(name).append(' ').append(flags).append('\n')
                    .append(properties);
            return model;
        }

        private void finishProperty() {
            if (property != null) {
                properties.append("P ").append(property.id).append(' ').append(property.name).append(' ')
                        .append(property.type).append(' ').append(property.flags).append('\n');
                property = null;
            }
        }
    }

    public static class PropertyBuilder {
        final String name;
        final int type;
        int id;
        int flags;

        PropertyBuilder(String name, int type) {
            this.name = name;
            this.type = type;
        }

        /** id(id, uid) */
        public PropertyBuilder a(int id, long uid) {
            this.id = id;
            return this;
        }

        /** flags */
        public PropertyBuilder a(int flags) {
            this.flags = flags;
            return this;
        }

        /** indexId(id, uid) */
        public PropertyBuilder b(int id, long uid) {
            return this;
        }
    }
}
