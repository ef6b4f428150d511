/*
 * The user's home and company addresses, each with its coordinate string.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;

/** 用户的常用地址: 家与公司, 坐标为 "lon:lat" */
public class CommonAddressBean implements Serializable {

    private String homeAddress; // 家的地址
    /**
     * Coordinates come as one "lon:lat" string, so a reader must split it on the colon, longitude
     * first. For example, "116.4:39.9" gives lon 116.4 and lat 39.9.
     */
    private String homePoint; // 家的坐标
    private String companyAddress; // 公司地址
    private String companyPoint; // 公司坐标

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getHomePoint() {
        return homePoint;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCompanyPoint() {
        return companyPoint;
    }
}
