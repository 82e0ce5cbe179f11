/*
 * Stand-in for ObjectBox's ModelBuilder (io.objectbox), with the members the app's ChatUserModel
 * calls. The model is written as plain text lines that BoxStore reads back:
 * "E <entityId> <name> <flags>" and "P <propertyId> <name> <type> <flags>".
 */
package io.objectbox;

import java.nio.charset.StandardCharsets;

public class ModelBuilder {
    final StringBuilder text = new StringBuilder();

    /**
     * Last ids and uids are dropped here, while ObjectBox keeps them in the model to match
     * entities and properties across schema changes.
     */
    public ModelBuilder lastEntityId(int id, long uid) {
        return this;
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        return this;
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        return this;
    }

    public EntityBuilder entity(String name) {
        return new EntityBuilder(this, name);
    }

    public byte[] build() {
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

        public EntityBuilder id(int id, long uid) {
            this.id = id;
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            return this;
        }

        public EntityBuilder flags(int flags) {
            this.flags = flags;
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            finishProperty();
            property = new PropertyBuilder(name, type);
            return property;
        }

        public ModelBuilder entityDone() {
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

        public PropertyBuilder id(int id, long uid) {
            this.id = id;
            return this;
        }

        public PropertyBuilder flags(int flags) {
            this.flags = flags;
            return this;
        }

        /**
         * No index is recorded here, unlike ObjectBox.
         */
        public PropertyBuilder indexId(int id, long uid) {
            return this;
        }
    }
}
