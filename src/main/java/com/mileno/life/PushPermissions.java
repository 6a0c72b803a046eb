/*
 * Holds custom permission names as compile-time string constants grouped in the nested Permission
 * class. Because they are static final literals, Java inlines them into the classes that refer to
 * them, so changing one requires those classes to be recompiled.
 */
package com.mileno.life;

public final class PushPermissions {

    /**
     * Permission names built on the application id com.mileno.life; PUSH_MESSAGE_PERMISSION alone
     * adds a push segment.
     */
    public static final class Permission {
        public static final String JPUSH_MESSAGE_PERMISSION = "com.mileno.life.permission.JPUSH_MESSAGE";
        public static final String PROCESS_PUSH_MSG_PERMISSION = "com.mileno.life.permission.PROCESS_PUSH_MSG";
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.mileno.life.permission.MIPUSH_RECEIVE";
        public static final String PUSH_MESSAGE_PERMISSION = "com.mileno.life.push.permission.MESSAGE";
        public static final String C2D_MESSAGE_PERMISSION = "com.mileno.life.permission.C2D_MESSAGE";
    }
}
