/*
 * Builds the binary ObjectBox model for the single ChatUser entity and wraps it in a
 * BoxStoreBuilder with the entity's metadata registered. The ids and their paired values must
 * match each other and ChatUserEntityInfo. The last-entity, last-index and last-property markers
 * repeat the ids of the entity, the userName index and the avatar property.
 */
package com.raltetia.baselib.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * 构建ChatUser表的数据库模型并创建BoxStoreBuilder
 */
public class ChatUserModel {

    public static BoxStoreBuilder createStoreBuilder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(buildModel());
        builder.entity(ChatUserEntityInfo.__INSTANCE);
        return builder;
    }

    private static byte[] buildModel() {
        ModelBuilder modelBuilder = new ModelBuilder();

        // 1标志一个Entity（ChatUser）
        modelBuilder.lastEntityId(1, 1197733946831782531L);
        modelBuilder.lastIndexId(1, 8386505629775085579L);

        // No relations exist, so the last relation id stays zero.
        modelBuilder.lastRelationId(0, 0L);

        ModelBuilder.EntityBuilder chatUserBuilder =
                modelBuilder.entity("ChatUser");
        chatUserBuilder.id(1, 1197733946831782531L).lastPropertyId(4, 3521970233898193434L);
        chatUserBuilder.flags(1);
        chatUserBuilder.property("id", 6).id(1, 7024403109896041823L).flags(133);
        // Only userName is indexed, using the index recorded as the last index id above.
        chatUserBuilder.property("userName", 9).id(2, 8183306427412970484L).flags(8).indexId(1, 8386505629775085579L);
        chatUserBuilder.property("nickName", 9).id(3, 4262985158286738216L);
        chatUserBuilder.property("avatar", 9).id(4, 3521970233898193434L);
        chatUserBuilder.entityDone();


        return modelBuilder.build();
    }

}
