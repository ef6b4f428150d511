package cn.tallatra.slh.dev.bean;

import java.io.Serializable;

/** 分享文字与链接 */
public class ShareContentBean implements Serializable {

    private String shareContent; // 分享文字
    private String shareLink; // 分享链接

    public String getShareContent() {
        return shareContent;
    }

    public String getShareLink() {
        return shareLink;
    }
}
