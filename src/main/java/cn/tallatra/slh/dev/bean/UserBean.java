/*
 * Profile of the logged-in user as returned, with a getter only for every field, so nothing here
 * changes it after parsing. The numeric fields keep their own types: id is a long, locationId an
 * int, credit a double, score an int, and balance a string.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;

/** 登录用户的资料 */
public class UserBean implements Serializable {

    private long id;
    /**
     * loginKey identifies the session and should be kept out of logs and displays.
     */
    private String loginKey; // 登录密钥
    private String phone; // 手机号
    private String nick; // 昵称
    /**
     * type, authStat, authType and takeOrder are int codes whose values are not defined here; each
     * reads as 0 when absent.
     */
    private int type; // 账户类型
    private String expressCode; // 跑腿员编号
    private int authStat; // 认证状态
    private int authType; // 认证类型
    private String realName; // 真实姓名
    private String contactName; // 紧急联系人
    private String contactPhone; // 紧急联系电话
    private double credit; // 信用率
    private String head; // 头像
    private String balance; // 余额
    private int score; // 积分
    private String location; // 定位地址
    private int locationId; // 地址ID
    private String locationName; // 定位名称
    private int takeOrder; // 是否可接单
    /**
     * Token for the RongIM chat service, whose SDK is initialised in WhawkApplication.
     */
    private String rongToken; // 融云Token

    public long getId() {
        return id;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public String getPhone() {
        return phone;
    }

    public String getNick() {
        return nick;
    }

    public int getType() {
        return type;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public int getAuthStat() {
        return authStat;
    }

    public int getAuthType() {
        return authType;
    }

    public String getRealName() {
        return realName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public double getCredit() {
        return credit;
    }

    public String getHead() {
        return head;
    }

    public String getBalance() {
        return balance;
    }

    public int getScore() {
        return score;
    }

    public String getLocation() {
        return location;
    }

    public int getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public int getTakeOrder() {
        return takeOrder;
    }

    public String getRongToken() {
        return rongToken;
    }
}
