/*
 * Keeps lists of Activity objects in public static fields, one per screen flow, so any class can
 * reach the same list; with no methods, callers do all adding, removing and finishing.
 */
package cn.tallatra.slh.dev.apply;

import android.app.Activity;

import java.util.List;

public class ApplyActivityContainer {

    // 需要统一清理的Activity
    public static List<Activity> willClearAct;

    // 修改手机的Activity
    public static List<Activity> updatePhoneAct;
    // 修改登录密码的Activity
    public static List<Activity> updateLoginPwdAct;
    // 修改支付密码的Activity
    public static List<Activity> updatePayPwdAct;
    // 选择地址的Activity
    public static List<Activity> selectAddrAct;

    // 选择城市的页面
    public static List<Activity> cityAct;
    // 选择区县的页面
    public static List<Activity> countryAct;
    // 选择快递的页面
    public static List<Activity> expressAct;

    public static List<Activity> cultivateAct;
    public static List<Activity> helpAct;
    // 跳转至飞机通道的Activity
    public static List<Activity> planeAct;

    // 支付流程中需要关闭的Activity
    public static List<Activity> payAct;

}
