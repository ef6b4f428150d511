/*
 * Single-method interface whose create receives a SwipeMenu.
 */
package cn.tallatra.slh.dev.component;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
