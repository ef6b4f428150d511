/*
 * One record type shared by several lists. Each use fills only the fields it needs and leaves the
 * rest at 0, 0.0, false or null.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;

/** 通用 id/名称记录: 取消原因与评价标签 (check 仅客户端用), 定位城市, 周边跑腿员坐标, 首页飞机卡片 */
public class IdNameBean implements Serializable {

    private long id;
    private String name;
    private String city; // 城市
    private double lat; // 纬度
    private double lon; // 经度
    private int gender; // 性别 1男
    private boolean check; // 是否选中

    /**
     * Only id, name and check have setters, so entries can be built locally or marked as chosen.
     * check never comes from the server and is kept only on this side.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getGender() {
        return gender;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
