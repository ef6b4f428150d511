/*
 * Pricing shown before an order is placed. All three values stay strings as received, so any
 * arithmetic needs parsing first.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;

/** 下单前的计价: 基础运费、优惠说明、用户余额 */
public class BaseCostBean implements Serializable {

    private String baseCost; // 基础运费
    private String discount; // 优惠说明
    private String balance; // 余额

    public String getBaseCost() {
        return baseCost;
    }

    public String getDiscount() {
        return discount;
    }

    public String getBalance() {
        return balance;
    }
}
