package cn.tallatra.slh.dev.bean;

import java.io.Serializable;
import java.util.List;

/** 字符串列表的整包回复 (取消原因, 评价标签) */
public class StringListDto implements Serializable {

    private List<String> result;

    public List<String> getResult() {
        return result;
    }
}
