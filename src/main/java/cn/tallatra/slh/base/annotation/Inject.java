/*
 * Runtime-retained marker read by reflection. On an activity class, value is the layout resource
 * and back/close configure the screen. On a field, value is a view id (0 means no lookup) and
 * close/click wire up that view.
 */
package cn.tallatra.slh.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD,ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Inject {
	/**
	 * 当前对象的注入ID
	 */
	int value() default 0;
	/**
	 * 是否关闭当前的Activity页面
	 */
	boolean close() default false;
	/**
	 * 是否注册点击事件
	 */
	boolean click() default false;
	/**
	 * 注入返回按钮事件
	 */
	boolean back() default false;
}
