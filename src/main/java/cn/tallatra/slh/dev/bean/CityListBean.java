/*
 * One letter group in city selection: its pinyin initial and the city row maps filed under that
 * initial.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** 城市选择的一个字母分组: 拼音首字母及该组城市行 */
public class CityListBean implements Serializable {

    private String py; // 拼音首字母
    private List<Map<String, Object>> list; // 城市行 (id, name, city, py)

    public String getPy() {
        return py;
    }

    public List<Map<String, Object>> getList() {
        return list;
    }
}
