/*
 * ObjectBox cursor that writes ChatUser objects. put passes the id and the three string properties
 * to the native collect call, then stores the returned id back on the entity. The nested factory
 * lets the store build a cursor for a given transaction, bound to ChatUserEntityInfo for the
 * property ids.
 */
package com.raltetia.baselib.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class ChatUserCursor extends Cursor<ChatUser> {
    public ChatUserCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ChatUserEntityInfo.__INSTANCE, boxStore);
    }

    private static final ChatUserEntityInfo.IdGetter idGetter = ChatUserEntityInfo.__ID_GETTER;
    private final static int userNameId = ChatUserEntityInfo.userName.id;
    private final static int nickNameId = ChatUserEntityInfo.nickName.id;
    private final static int avatarId = ChatUserEntityInfo.avatar.id;

    @Override
    public final long put(ChatUser entity) {
        String name = entity.userName;
        // A null string is paired with property id 0 instead of its real id, so that slot carries
        // no value.
        int user_nameOffset = name != null ? userNameId : 0;
        String nickName = entity.getNickName();
        int nick_nameOffset = nickName != null ? nickNameId : 0;
        String avatar = entity.getAvatar();
        int avatarOffset = avatar != null ? avatarId : 0;
        // Only the three string slots are used; every other slot is passed as zero or null.
        long id = collect313311(this.cursor, entity.getId(), 3, user_nameOffset, name,
                nick_nameOffset, nickName, avatarOffset, avatar, 0, null, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Keeping the returned id on the object means a later put of the same object targets the
        // same stored row.
        entity.setId(id);
        return id;
    }



    static final class CursorFactory implements io.objectbox.internal.CursorFactory<ChatUser> {
        @Override
        public Cursor<ChatUser> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ChatUserCursor(tx, cursor, boxStore);
        }
    }
}
