/*
 * Logistics trace or courier company list reply, with rows as raw maps.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** 物流轨迹与快递公司列表的整包回复 (列表请求) */
public class LookLogisticsBean implements Serializable {

    private List<Map<String, Object>> result;

    public List<Map<String, Object>> getResult() {
        return result;
    }
}
