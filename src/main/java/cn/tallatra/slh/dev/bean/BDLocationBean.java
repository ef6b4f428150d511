/*
 * Serializable holder for a location result, an address part and a list of points of interest,
 * each with a plain get and set pair.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BDLocationBean implements Serializable {

    private BDAddressBean addressComponent;
    /**
     * Each entry is an untyped map, so callers must cast its values.
     */
    private List<Map<String, Object>> pois;

    public BDAddressBean getAddressComponent() {
        return addressComponent;
    }

    public void setAddressComponent(BDAddressBean addressComponent) {
        this.addressComponent = addressComponent;
    }

    public List<Map<String, Object>> getPois() {
        return pois;
    }

    public void setPois(List<Map<String, Object>> pois) {
        this.pois = pois;
    }
}
