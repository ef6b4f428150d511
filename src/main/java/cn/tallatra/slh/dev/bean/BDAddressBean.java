/*
 * City and district parts of a reverse-geocoding reply, both kept as strings.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;

/** 百度逆地理编码回复中的 addressComponent */
public class BDAddressBean implements Serializable {

    private String city; // 城市
    private String district; // 区县

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
