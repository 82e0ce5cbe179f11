/*
 * Static ObjectBox metadata for the ChatUser entity: its names, entity id, four properties with
 * their ids, id getter and cursor factory. ChatUserModel registers __INSTANCE with the store
 * builder, and ChatUserCursor reads its property ids and id getter from here. For that reason
 * every id here has to agree with the ids declared in ChatUserModel.
 */
package com.raltetia.baselib.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

public final class ChatUserEntityInfo implements EntityInfo<ChatUser> {

    public static final String __ENTITY_NAME = "ChatUser";

    public static final String __DB_NAME = "ChatUser";

    /**
     * Must equal the entity id 1 given to ChatUser in ChatUserModel.
     */
    public static final int __ENTITY_ID = 1;

    public static final Class<ChatUser> __ENTITY_CLASS = ChatUser.class;

    public static final CursorFactory<ChatUser> __CURSOR_FACTORY = new ChatUserCursor.CursorFactory();

    /**
     * Single shared instance, handed to the store builder and to each cursor.
     */
    public final static ChatUserEntityInfo __INSTANCE = new ChatUserEntityInfo();

    /**
     * Identifier.
     */
    public final static Property id =
            new Property(0, 1, long.class, "id", true, "id");

    /**
     * The second argument is the property id, the same one given to userName in ChatUserModel. The
     * first is its position in __ALL_PROPERTIES.
     */
    public final static Property userName =
            new Property(1, 2, String.class, "userName");

    public final static Property nickName =
            new Property(2, 3, String.class, "nickName");

    public final static Property avatar =
            new Property(3, 4, String.class, "avatar");

    @SuppressWarnings("unchecked")
    public final static Property[] __ALL_PROPERTIES = {
            id,
            userName,
            nickName,
            avatar
    };

    public final static Property __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<ChatUser> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.IdGetter<ChatUser> getIdGetter() {
        // Returns the getter defined at the end of this class, which reads getId from the entity.
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ChatUser> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    static final class IdGetter implements io.objectbox.internal.IdGetter<ChatUser> {
        @Override
        public long getId(ChatUser entity) {
            return entity.getId();
        }
    }
    static final IdGetter __ID_GETTER = new IdGetter();
}
