/*
 * Wraps a list of CityListBean under one result field; the getter hands back the stored list
 * itself.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;
import java.util.List;

public class CityListDto implements Serializable {

    private List<CityListBean> result;

    public List<CityListBean> getResult() {
        return result;
    }

    public void setResult(List<CityListBean> result) {
        this.result = result;
    }
}
