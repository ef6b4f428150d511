/*
 * Carries one order's details as plain private fields, each reached through a matching get and set
 * pair that stores or returns the value as given. No method checks, converts or derives anything,
 * so related values such as the costs, the photo slots or the times stay consistent only if
 * callers keep them so. Unset fields keep Java defaults: null for strings, 0 for numbers. As a
 * Serializable type whose fields are all primitives or String, an instance can be written and read
 * back whole by standard Java serialization.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;

public class OrderDetailBean implements Serializable {

    /**
     * Order id as an int; the courier id further down is a long, so copying one into the other
     * needs care with range.
     */
    private int id;
    // 订单单号
    private String code;
    // 订单类型
    private int type;
    // 取件位置
    private String pickupAddress;
    /**
     * Pickup coordinates kept as one string; this class never parses or splits it.
     */
    private String pickupPoint;
    /**
     * Distance is text too, so compare it after parsing: as strings, "10" sorts before "9".
     */
    private String pickupDistance;
    // 送货位置
    private String deliverAddress;
    /**
     * Delivery coordinates, held in the same unparsed string form as the pickup point.
     */
    private String deliverPoint;
    /**
     * Delivery distance as text, like the pickup one; parse it before any arithmetic or sorting.
     */
    private String deliverDistance;
    // 期望取件时间
    private String pickupTime;
    // 抢单时间
    private String statTakeTime;
    // 物品重量
    private String weight;
    // 物品价值
    private int worth;
    // 所需运载工具
    private int vehicle;
    // 期望送货时间
    private String deliverTime;
    // 是否延迟国家快递
    private int delayCountryExpress;
    // 取货联系人
    private String pickupContact;
    // 取货联系电话
    private String pickupPhone;
    // 收货联系人
    private String deliverContact;
    // 收货联系电话
    private String deliverPhone;
    // 订单分类
    private int category;
    // 留言
    private String note;
    // 语音
    private String audio;
    // 语音时长
    private int audioTime;
    // 定价
    private String baseCost;
    // 出价
    private int bid;
    // 本次已出价次数
    private int bidTimes;
    // 定价加上快递员出价
    private String totalCost;
    // 支付方式
    private int payType;
    // 订单状态
    private int stat;
    // 用户是否评论过
    private int userComment;
    // 快递员取消状态
    private int cancelStat;
    // 订单下单时间
    private String createTime;
    // 用户取消订单时间
    private String statCancelTime;
    // 申请退款时间
    private String statRefundTime;
    // 取件时间
    private String statPickupTime;
    // 送到时间
    private String statDeliverTime;
    // 快递员id
    private long expressUserID;
    // 快递员头像
    private String expressUserHead;
    // 快递员完成订单数
    private int expressUserOrderCount;
    // 快递员姓名
    private String expressUserRealName;
    // 快递员电话
    private String expressUserPhone;
    // 快递员信用率
    private double expressUserCredit;
    // 快递员经纬度
    private String expressUserPoint;
    // 快递单号
    private String expressCode;
    // 快递公司
    private String expressCompany;
    // 托运快递公司
    private String userExpressCompany;
    // 所在地服务电话
    private String locationServicePhone;
    // 取货码
    private String pickupCode;
    // 下单时图片
    private String createPic1;
    /**
     * Each photo group is four numbered fields rather than an array, so a fifth photo means a new
     * field plus its own get and set pair.
     */
    private String createPic2;
    private String createPic3;
    private String createPic4;
    // 取件时图片
    private String pickupPic1;
    /**
     * Nothing here requires slots to fill in order, so slot 1 may be null while slot 3 holds a
     * value; check each one.
     */
    private String pickupPic2;
    private String pickupPic3;
    private String pickupPic4;
    // 配送时图片
    private String deliverPic1;
    /**
     * The delivery photos follow the same rule: each slot is independent and null until set.
     */
    private String deliverPic2;
    private String deliverPic3;
    private String deliverPic4;

    /**
     * Returns 0 when the id was never set, since int fields default to zero.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * A raw int code; this class names none of its values, and an unset type also reads as 0.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getPickupPoint() {
        return pickupPoint;
    }

    public void setPickupPoint(String pickupPoint) {
        this.pickupPoint = pickupPoint;
    }

    public String getPickupDistance() {
        return pickupDistance;
    }

    public void setPickupDistance(String pickupDistance) {
        this.pickupDistance = pickupDistance;
    }

    public String getDeliverAddress() {
        return deliverAddress;
    }

    public void setDeliverAddress(String deliverAddress) {
        this.deliverAddress = deliverAddress;
    }

    public String getDeliverPoint() {
        return deliverPoint;
    }

    public void setDeliverPoint(String deliverPoint) {
        this.deliverPoint = deliverPoint;
    }

    public String getDeliverDistance() {
        return deliverDistance;
    }

    public void setDeliverDistance(String deliverDistance) {
        this.deliverDistance = deliverDistance;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    /**
     * Weight is text, kept exactly as set; any unit or number format comes from the caller.
     */
    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Worth is an int while baseCost and totalCost are strings, so combining them means parsing
     * the string side first.
     */
    public int getWorth() {
        return worth;
    }

    public void setWorth(int worth) {
        this.worth = worth;
    }

    /**
     * Raw int code with no named values here; unset reads as 0.
     */
    public int getVehicle() {
        return vehicle;
    }

    public void setVehicle(int vehicle) {
        this.vehicle = vehicle;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }

    /**
     * Stored as an int, not a boolean, so any value is passed through; nothing here limits it to 0
     * or 1.
     */
    public int getDelayCountryExpress() {
        return delayCountryExpress;
    }

    public void setDelayCountryExpress(int delayCountryExpress) {
        this.delayCountryExpress = delayCountryExpress;
    }

    public String getPickupContact() {
        return pickupContact;
    }

    public void setPickupContact(String pickupContact) {
        this.pickupContact = pickupContact;
    }

    /**
     * Phones are strings, which keeps a leading 0 or + that a number type would lose.
     */
    public String getPickupPhone() {
        return pickupPhone;
    }

    public void setPickupPhone(String pickupPhone) {
        this.pickupPhone = pickupPhone;
    }

    public String getDeliverContact() {
        return deliverContact;
    }

    public void setDeliverContact(String deliverContact) {
        this.deliverContact = deliverContact;
    }

    public String getDeliverPhone() {
        return deliverPhone;
    }

    public void setDeliverPhone(String deliverPhone) {
        this.deliverPhone = deliverPhone;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Audio and audioTime are separate fields; setting one never updates the other.
     */
    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    /**
     * An int that reads 0 when unset, the same as a real value of 0.
     */
    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public String getBaseCost() {
        return baseCost;
    }

    public void setBaseCost(String baseCost) {
        this.baseCost = baseCost;
    }

    /**
     * Bid is an int while baseCost is text, so a sum needs baseCost parsed first: "12" parsed plus
     * 3 gives 15, while string concatenation would give "123".
     */
    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    /**
     * Plain counter; nothing here increments it when bid changes.
     */
    public int getBidTimes() {
        return bidTimes;
    }

    public void setBidTimes(int bidTimes) {
        this.bidTimes = bidTimes;
    }

    public String getTotalCost() {
        return totalCost;
    }

    /**
     * Stored as given; setting baseCost or bid never recomputes this, so callers keep the three in
     * step.
     */
    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * Raw status code; an unset status reads as 0, which looks the same as a real status of 0.
     */
    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public int getUserComment() {
        return userComment;
    }

    public void setUserComment(int userComment) {
        this.userComment = userComment;
    }

    /**
     * Same raw int form as stat and independent of it; each must be set on its own.
     */
    public int getCancelStat() {
        return cancelStat;
    }

    public void setCancelStat(int cancelStat) {
        this.cancelStat = cancelStat;
    }

    /**
     * Every time field is a plain string, stored and returned unparsed, so its format is whatever
     * the setter received.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * These accessors sit after createTime even though the field is declared near pickupTime;
     * order here has no effect on behaviour.
     */
    public String getStatTakeTime() {
        return statTakeTime;
    }

    public void setStatTakeTime(String statTakeTime) {
        this.statTakeTime = statTakeTime;
    }

    public String getStatPickupTime() {
        return statPickupTime;
    }

    public void setStatPickupTime(String statPickupTime) {
        this.statPickupTime = statPickupTime;
    }

    public String getStatDeliverTime() {
        return statDeliverTime;
    }

    public void setStatDeliverTime(String statDeliverTime) {
        this.statDeliverTime = statDeliverTime;
    }

    public String getStatCancelTime() {
        return statCancelTime;
    }

    public void setStatCancelTime(String statCancelTime) {
        this.statCancelTime = statCancelTime;
    }

    public String getStatRefundTime() {
        return statRefundTime;
    }

    public void setStatRefundTime(String statRefundTime) {
        this.statRefundTime = statRefundTime;
    }

    /**
     * A long, so an unset courier id reads as 0L rather than null.
     */
    public long getExpressUserID() {
        return expressUserID;
    }

    public void setExpressUserID(long expressUserID) {
        this.expressUserID = expressUserID;
    }

    /**
     * Returned as stored text; nothing here checks its form.
     */
    public String getExpressUserHead() {
        return expressUserHead;
    }

    public void setExpressUserHead(String expressUserHead) {
        this.expressUserHead = expressUserHead;
    }

    public int getExpressUserOrderCount() {
        return expressUserOrderCount;
    }

    public void setExpressUserOrderCount(int expressUserOrderCount) {
        this.expressUserOrderCount = expressUserOrderCount;
    }

    public String getExpressUserRealName() {
        return expressUserRealName;
    }

    public void setExpressUserRealName(String expressUserRealName) {
        this.expressUserRealName = expressUserRealName;
    }

    public String getExpressUserPhone() {
        return expressUserPhone;
    }

    public void setExpressUserPhone(String expressUserPhone) {
        this.expressUserPhone = expressUserPhone;
    }

    /**
     * A double, so a rate such as 0.1 may not be held exactly; round before showing it.
     */
    public double getExpressUserCredit() {
        return expressUserCredit;
    }

    public void setExpressUserCredit(double expressUserCredit) {
        this.expressUserCredit = expressUserCredit;
    }

    public String getExpressUserPoint() {
        return expressUserPoint;
    }

    public void setExpressUserPoint(String expressUserPoint) {
        this.expressUserPoint = expressUserPoint;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    /**
     * Separate from expressCompany; setting either leaves the other untouched.
     */
    public String getUserExpressCompany() {
        return userExpressCompany;
    }

    public void setUserExpressCompany(String userExpressCompany) {
        this.userExpressCompany = userExpressCompany;
    }

    public String getLocationServicePhone() {
        return locationServicePhone;
    }

    public void setLocationServicePhone(String locationServicePhone) {
        this.locationServicePhone = locationServicePhone;
    }

    /**
     * A string keeps a code like "0123" whole, where an int would turn it into 123.
     */
    public String getPickupCode() {
        return pickupCode;
    }

    public void setPickupCode(String pickupCode) {
        this.pickupCode = pickupCode;
    }

    /**
     * Returns the stored reference or null; it never falls back to another slot.
     */
    public String getCreatePic1() {
        return createPic1;
    }

    public void setCreatePic1(String createPic1) {
        this.createPic1 = createPic1;
    }

    public String getCreatePic2() {
        return createPic2;
    }

    public void setCreatePic2(String createPic2) {
        this.createPic2 = createPic2;
    }

    public String getCreatePic3() {
        return createPic3;
    }

    public void setCreatePic3(String createPic3) {
        this.createPic3 = createPic3;
    }

    public String getCreatePic4() {
        return createPic4;
    }

    public void setCreatePic4(String createPic4) {
        this.createPic4 = createPic4;
    }

    public String getPickupPic1() {
        return pickupPic1;
    }

    public void setPickupPic1(String pickupPic1) {
        this.pickupPic1 = pickupPic1;
    }

    public String getPickupPic2() {
        return pickupPic2;
    }

    public void setPickupPic2(String pickupPic2) {
        this.pickupPic2 = pickupPic2;
    }

    public String getPickupPic3() {
        return pickupPic3;
    }

    public void setPickupPic3(String pickupPic3) {
        this.pickupPic3 = pickupPic3;
    }

    public String getPickupPic4() {
        return pickupPic4;
    }

    public void setPickupPic4(String pickupPic4) {
        this.pickupPic4 = pickupPic4;
    }

    public String getDeliverPic1() {
        return deliverPic1;
    }

    public void setDeliverPic1(String deliverPic1) {
        this.deliverPic1 = deliverPic1;
    }

    public String getDeliverPic2() {
        return deliverPic2;
    }

    public void setDeliverPic2(String deliverPic2) {
        this.deliverPic2 = deliverPic2;
    }

    public String getDeliverPic3() {
        return deliverPic3;
    }

    public void setDeliverPic3(String deliverPic3) {
        this.deliverPic3 = deliverPic3;
    }

    public String getDeliverPic4() {
        return deliverPic4;
    }

    /**
     * Stores the value as given, null included, so passing null clears this slot.
     */
    public void setDeliverPic4(String deliverPic4) {
        this.deliverPic4 = deliverPic4;
    }
}
