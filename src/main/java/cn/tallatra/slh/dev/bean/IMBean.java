/*
 * Profile of a chat partner, its id, nickname and head picture path, read-only.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;

/** 聊天对象的资料 (融云用户信息) */
public class IMBean implements Serializable {

    private long id;
    private String nick; // 昵称
    private String head; // 头像路径

    public long getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public String getHead() {
        return head;
    }
}
