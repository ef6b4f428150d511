package cn.tallatra.slh.dev.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** orderDetailsApp/pickupOrderList 的整包回复 (列表请求) */
public class PickupOrderListBean implements Serializable {

    private List<Map<String, Object>> result;

    public List<Map<String, Object>> getResult() {
        return result;
    }
}
