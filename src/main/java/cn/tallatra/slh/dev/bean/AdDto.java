/*
 * Reply whose result list holds the carousel entries; it has a getter only.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;
import java.util.List;

/** adApp/adList 的整包回复 (列表请求), 轮播图放在 result */
public class AdDto implements Serializable {

    private List<AdBean> result;

    public List<AdBean> getResult() {
        return result;
    }
}
