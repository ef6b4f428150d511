package cn.tallatra.slh.dev.bean;

import java.io.Serializable;

/** 跑腿员资格: 实名认证状态与培训状态 */
public class QueryStatBean implements Serializable {

    private int authStat; // 认证状态
    private int stat; // 培训状态

    public int getAuthStat() {
        return authStat;
    }

    public int getStat() {
        return stat;
    }
}
