/*
 * Home pop-up advert. An id of 0, which is also the value when the field is absent, means there is
 * none to show.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;

/** 首页弹窗广告, id 为 0 表示没有新的 */
public class IndexPopAdBean implements Serializable {

    private long id;
    private String pic; // 图片路径
    private String url; // 网址

    public long getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
