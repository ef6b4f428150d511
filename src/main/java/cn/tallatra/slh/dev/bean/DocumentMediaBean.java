/*
 * Training material as picture paths, shown one per page.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;
import java.util.List;

/** 培训资料: 逐页显示的图片路径 */
public class DocumentMediaBean implements Serializable {

    private List<String> pics; // 图片路径

    public List<String> getPics() {
        return pics;
    }
}
