/*
 * One reply type shared by order, payment and top-up calls, and each use reads only its own
 * fields. partner, seller, aliPayNotifyUrl, title and money carry the payment parameters, and code
 * carries the serial number. status and error are kept as received, with no meaning defined here.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;

/** 下单/支付/充值的回复: 订单id, 支付宝参数, 银联流水号 code */
public class PayBean implements Serializable {

    private long id; // 订单id
    private String partner;
    private String seller;
    private String aliPayNotifyUrl;
    private String title; // 标题
    /**
     * money is a string, so it can be passed on as sent without being rounded as a float.
     */
    private String money; // 金额
    private String code; // 银联流水号
    private int status;
    private String error;

    public long getId() {
        return id;
    }

    public String getPartner() {
        return partner;
    }

    public String getSeller() {
        return seller;
    }

    public String getAliPayNotifyUrl() {
        return aliPayNotifyUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }
}
