/*
 * Delivery order list reply, with its rows kept as raw maps in result.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** orderDetailsApp/deliverOrderList 的整包回复 (列表请求) */
public class DeliverOrderListBean implements Serializable {

    private List<Map<String, Object>> result;

    public List<Map<String, Object>> getResult() {
        return result;
    }
}
