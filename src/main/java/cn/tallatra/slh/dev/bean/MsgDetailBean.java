/*
 * Details of one message together with the fields used to choose where a tap leads: type,
 * orderType, linkType, orderId and url.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;

/** 一条消息的详情及其跳转类型 */
public class MsgDetailBean implements Serializable {

    private String time; // 时间
    private int type; // 消息类型
    private int orderType; // 跳转类型
    private int linkType; // 链接类型
    private String content; // 内容
    /**
     * The values are 1 or 2, so a value of 0, read when the field is absent, matches neither.
     */
    private int isPlane; // 是否飞机订单 1是 2否
    private long orderId; // 订单id
    private String url; // 网址

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getContent() {
        return content;
    }

    public int getIsPlane() {
        return isPlane;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getUrl() {
        return url;
    }
}
