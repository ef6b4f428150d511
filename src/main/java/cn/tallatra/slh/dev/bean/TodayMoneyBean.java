/*
 * Holds order counts and money totals for a summary view as plain fields with get and set pairs;
 * counts are ints, money values are strings, and nothing here links one to another.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;

public class TodayMoneyBean implements Serializable {

    // 待接单
    private int takeOrder;
    // 累计订单数量
    private int totalOrder;
    // 累计金额
    private String totalMoney;
    // 今日金额
    private String todayMoney;
    // 今日订单数量
    private int todayOrder;

    public int getTakeOrder() {
        return takeOrder;
    }

    public void setTakeOrder(int takeOrder) {
        this.takeOrder = takeOrder;
    }

    public int getTotalOrder() {
        return totalOrder;
    }

    public void setTotalOrder(int totalOrder) {
        this.totalOrder = totalOrder;
    }

    /**
     * Money comes back as the stored text, so adding totalMoney and todayMoney needs parsing
     * first; as strings, "5" + "3" gives "53".
     */
    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getTodayMoney() {
        return todayMoney;
    }

    public void setTodayMoney(String todayMoney) {
        this.todayMoney = todayMoney;
    }

    public int getTodayOrder() {
        return todayOrder;
    }

    public void setTodayOrder(int todayOrder) {
        this.todayOrder = todayOrder;
    }
}
