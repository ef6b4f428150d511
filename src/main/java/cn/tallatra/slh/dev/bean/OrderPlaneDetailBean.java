/*
 * Detail of a plane order as received, with a getter only for every field. Money, counts, lengths
 * and times stay strings exactly as sent, so a caller must parse them before any arithmetic or
 * date handling. Only the two status fields are ints.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;

/** 飞机订单详情 */
public class OrderPlaneDetailBean implements Serializable {

    private String code; // 订单号
    /**
     * stat is an int code whose values are not defined here. An absent field reads as 0.
     */
    private int stat; // 订单状态
    private String totalCost; // 总价
    private String createTime; // 下单时间
    private String buyer; // 购买人
    private String phone; // 电话
    private String name; // 名称
    /**
     * The fields from length through note describe the booked service, the same set that PlaneBean
     * carries.
     */
    private String length; // 时长
    private String distance; // 距离
    private String route; // 航线
    private String takeOffTime; // 起飞时间
    private String price; // 单价
    private String num; // 数量
    private String note; // 备注
    /**
     * The fields from cancelReason through statApproveTime cover cancellation, refund and its
     * approval. When the reply omits them they read as null, or 0 for cancelStat, so a reader must
     * check before showing them.
     */
    private String cancelReason; // 取消原因
    private String statCancelTime; // 取消时间
    private int cancelStat; // 退款审核状态
    private String refundMoney; // 退款金额
    private String statRefundTime; // 退款时间
    private String cancelNote; // 驳回说明
    private String statApproveTime; // 审核时间

    public String getCode() {
        return code;
    }

    public int getStat() {
        return stat;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBuyer() {
        return buyer;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getLength() {
        return length;
    }

    public String getDistance() {
        return distance;
    }

    public String getRoute() {
        return route;
    }

    public String getTakeOffTime() {
        return takeOffTime;
    }

    public String getPrice() {
        return price;
    }

    public String getNum() {
        return num;
    }

    public String getNote() {
        return note;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getStatCancelTime() {
        return statCancelTime;
    }

    public int getCancelStat() {
        return cancelStat;
    }

    public String getRefundMoney() {
        return refundMoney;
    }

    public String getStatRefundTime() {
        return statRefundTime;
    }

    public String getCancelNote() {
        return cancelNote;
    }

    public String getStatApproveTime() {
        return statApproveTime;
    }
}
