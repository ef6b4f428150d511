/*
 * Wraps a list of IdNameBean items under one result field, which stays null until set.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;
import java.util.List;

public class IdNameDto implements Serializable {

    private List<IdNameBean> result;

    public List<IdNameBean> getResult() {
        return result;
    }

    public void setResult(List<IdNameBean> result) {
        this.result = result;
    }

}
