/*
 * Exposes the full name of the app's custom permission for receiving private messages.
 */
package cn.edu.beldenia.bigdata.mc.doctor;

public final class Manifest {
    public static final class permission {
        // 私有消息接收权限定义
        public static final String RECEIVE_MSG = "cn.edu.beldenia.bigdata.mc.doctor.permission.RECEIVE_MSG";
    }
}
