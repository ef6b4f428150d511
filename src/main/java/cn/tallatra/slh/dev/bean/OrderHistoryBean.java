/*
 * Order history list reply. Its result has no getter, so nothing outside this class reads it.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** orderDetailsApp/orderHistory 的整包回复 (列表请求) */
public class OrderHistoryBean implements Serializable {

    private List<Map<String, Object>> result;
}
