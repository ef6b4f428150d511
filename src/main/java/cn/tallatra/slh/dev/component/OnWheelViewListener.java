/*
 * Pull-down refresh and load-more callbacks, implemented by SwipeMenuScrollContainer.
 */
package cn.tallatra.slh.dev.component;

public interface OnWheelViewListener {
  void onDTListRefresh();

  void onDTListLoadMore();

}
