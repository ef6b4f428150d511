/*
 * One static list of chosen picture paths, shared across screens.
 */
package cn.tallatra.slh.dev.util.image;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒一晒发图：已选图片（本地文件路径），PublishedActivity 显示并上传
 */
public class Bimp {
	public static List<String> drr = new ArrayList<String>();
}
