/*
 * Holds the items of one row's menu, in the order they were added, tagged with that row's view
 * type. getMenuItems returns the live list, not a copy.
 */
package cn.tallatra.slh.dev.component;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单，由SwipeMenuCreator为每一行填充菜单项
 */
public class SwipeMenu {
	private Context mContext;
	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();
	private int mViewType;

	public SwipeMenu(Context context, int viewType) {
		mContext = context;
		mViewType = viewType;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}

	/** 所在行的view type（adapter.getItemViewType） */
	public int getViewType() {
		return mViewType;
	}
}
