/*
 * Mutable holder with one getter and setter per field and no checks: the strings may be null, and
 * the primitive id stays zero until setId is called. The fields are package-private, so code in
 * the same package can also set them directly.
 */
package com.raltetia.baselib.model;

/**
 * An IM user's name and avatar, kept in ObjectBox (see ChatUserModel); the id is set by the app
 * (the IM user name's hashCode).
 */
public class ChatUser {
    long id;
    String userName;
    String nickName;
    String avatar;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
