/*
 * Does the same reflective injection as BaseActivity for screens that handle their own clicks. The
 * class-level layout, back and close handling and the field view binding are unchanged. In
 * addition, each field whose annotation has click=true gets this activity as its OnClickListener,
 * so the subclass's onClick receives those clicks. close takes precedence over click: a view with
 * both flags only finishes the activity.
 */
package cn.tallatra.slh.base.activity;

import android.view.View;
import android.view.View.OnClickListener;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.annotation.Inject;

import java.lang.reflect.Field;

public abstract class ClickActivity extends BaseActivity implements OnClickListener{
	
    /**
     * 根据注解注入布局与控件，并注册点击事件
     */
    protected void inject() {
		try {
			Class<?> clazz = getClass();
			Field[] fields = clazz.getDeclaredFields();
			if(clazz.isAnnotationPresent(Inject.class)){
				Inject inject = clazz.getAnnotation(Inject.class);
				setContentView(inject.value());
				ifClose = inject.close();
				boolean ifBack = inject.back();
				if(ifBack){
					findViewById(R.id.nav_left).setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							finish(RESULT_CANCELED,getIntent());
						}
					});
				}
			}
			// Only fields declared in the concrete subclass are scanned, as in BaseActivity.
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				if(!field.isAnnotationPresent(Inject.class))
					continue;
				Inject inject = field.getAnnotation(Inject.class);
				int id = inject.value();
				if (id > 0) {
					field.setAccessible(true);
					if(findViewById(id) == null) {
						System.out.println(field.getName() + "is null(error)");
					}
					field.set(this, findViewById(id));	
				}
				boolean colse = inject.close();
				if(colse)
					findViewById(id).setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							finish(RESULT_CANCELED,getIntent());
						}
					});
				boolean click = inject.click();
				if(click && !colse) {
					View view = findViewById(id);
					if(view == null) {
						System.out.println(clazz.getName() + "'s " + field.getName() + " is null(error)");
					}
					view.setOnClickListener(this);
				}
					
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
}
