package com.raltetia.baselib.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * 构建ChatUser表的数据库模型并创建BoxStoreBuilder
 */
public class ChatUserModel {

    /**
     * Returns a builder with the ChatUser model and entity info registered; callers still build
     * the BoxStore.
     */
    public static BoxStoreBuilder createStoreBuilder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(buildModel());
        builder.entity(ChatUserEntityInfo.__INSTANCE);
        return builder;
    }

    private static byte[] buildModel() {
        ModelBuilder modelBuilder = new ModelBuilder();

        // 1标志一个Entity（ChatUser）
        modelBuilder.a(1, 1197733946831782531L);
        modelBuilder.b(1, 8386505629775085579L);

        modelBuilder.c(0, 0L);

        ModelBuilder.EntityBuilder chatUserBuilder =
                modelBuilder.a("ChatUser");
        chatUserBuilder.a(1, 1197733946831782531L).b(4, 3521970233898193434L);
        chatUserBuilder.a(1);
        chatUserBuilder.a("id", 6).a(1, 7024403109896041823L).a(133);
        // Property names and ids here must match the Property fields in ChatUserEntityInfo.
        chatUserBuilder.a("userName", 9).a(2, 8183306427412970484L).a(8).b(1, 8386505629775085579L);
        chatUserBuilder.a("nickName", 9).a(3, 4262985158286738216L);
        chatUserBuilder.a("avatar", 9).a(4, 3521970233898193434L);
        chatUserBuilder.b();


        return modelBuilder.a();
    }

}
