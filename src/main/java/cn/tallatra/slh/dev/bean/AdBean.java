/*
 * Home carousel image: a picture path and the address opened on tap, both read-only.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;

/** 首页轮播图: 图片路径与点击后打开的网址 */
public class AdBean implements Serializable {

    private String pic; // 图片路径
    private String url; // 点击打开的网址

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
