/*
 * Details of a plane service together with the user's balance. Every value is a string, so
 * comparing the price with the balance requires parsing both first.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;

/** 飞机服务详情及用户余额 */
public class PlaneBean implements Serializable {

    private String balance; // 余额
    private String price; // 单价
    private String name; // 名称
    private String length; // 时长
    private String distance; // 距离
    private String route; // 航线
    private String note; // 备注

    public String getBalance() {
        return balance;
    }

    public String getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getLength() {
        return length;
    }

    public String getDistance() {
        return distance;
    }

    public String getRoute() {
        return route;
    }

    public String getNote() {
        return note;
    }
}
