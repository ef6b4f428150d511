/*
 * Base for the app's screens. onCreate first records the screen size, context, application, shared
 * UserInfo and a LoadProgress dialog, then registers the activity with the application. If
 * CommonUtil reports no network it calls CommonUtil.setNetworkMethod and stops there. Otherwise it
 * runs beforeViewAppear, inject and the subclass's init in that order, so init can rely on the
 * layout and annotated view fields already being set. inject reads @Inject from the class (layout,
 * back, close) and from fields (view ids). The ifClose flag that inject sets is what
 * dispatchKeyEvent checks to swallow the back key.
 */
package cn.tallatra.slh.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Toast;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.base.component.LoadProgress;
import cn.tallatra.slh.base.data.UserInfo;
import cn.tallatra.slh.util.CommonUtil;

import java.lang.reflect.Field;

public abstract class BaseActivity extends Activity{
	
	/** 窗口宽度 */
	public static int screenWidth = 480;
	/** 窗口高度 */
	public static int screenHeight = 800;
	public  static final float SCALE = 0.9375f;
	public Context mContext;//当前上下文对象的引用
	
	public UserInfo userInfo;
	
	public WhawkApplication app;
	
	protected boolean ifClose = false;
	
	public LoadProgress progress;//浮动层显示信息
	
	/**
	 * 显示提示消息
	 * @param msg
	 */
	protected void toast(String msg){
		Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();

		// Showing a message also closes the progress dialog if it is up, so an error toast
		// replaces a spinner.
		if (progress != null && progress.isShowing())
		{
			progress.hide();
			progress.dismiss();
		}
	}
	
	protected void jump2Activity(Class<?> cls){
		startActivity(new Intent(
				app,
				cls));			
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before anything else so mContext, app, userInfo and progress are ready; the network
		// check below already needs mContext.
		initVar(this);//初始化变量
		super.onCreate(savedInstanceState);
		//设置界面更新输入法避免遮盖
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		//添加当前进入的activity到应用程序列表中
		WhawkApplication.application.addActivity(this);
		// Without a network, beforeViewAppear, inject and init never run for this instance, so no
		// layout is set.
		if(!CommonUtil.isOpenNetwork(mContext))
			CommonUtil.setNetworkMethod(mContext, app);
		else{
			beforeViewAppear();
			inject();
			init();//初始化信息
		}
	}
	
	protected void beforeViewAppear(){
		
	}
	/**
	 * 初始化变量
	 */
	private void initVar(Context context) {
		// 获取屏幕分辨率
		getWindowWH();
		// 获取上下文对象
		mContext = context;
		//获取当前应用程序对象
		app = (WhawkApplication) getApplication();
		//得到当前的用户信息
		userInfo = WhawkApplication.userInfo;
			
		progress = LoadProgress.createDialog(mContext);
	}
	
	protected abstract void init();
	
	/**
	 * Writes the default display's width and height into the shared static fields, so every new
	 * activity overwrites the same values.
	 */
	public void getWindowWH() {
		Display mDisplay = getWindowManager().getDefaultDisplay();
		DisplayMetrics metric = new DisplayMetrics();
		mDisplay.getMetrics(metric);
		BaseActivity.screenWidth  = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		BaseActivity.screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean bool = true;
		// getAction() < 1 matches only ACTION_DOWN (0). When ifClose is set, that down press
		// returns true without calling super; ACTION_UP (1) takes the else branch as usual.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() < 1) {
			if(!ifClose){
				bool = super.dispatchKeyEvent(event);
			}
		}else{
			bool = super.dispatchKeyEvent(event);
		}
		return bool;
	}
	
	/**
	 * 带返回值关闭当前Activity
	 * @param resultCode
	 * @param data
	 */
	public void finish(int resultCode, Intent data){
		// The result is set only when data is non-null; otherwise finish keeps whatever result was
		// already set.
		if(data != null)
			this.setResult(resultCode, data);
		super.finish();
	}
	
    @Override
    protected void onDestroy() {
    	if (progress != null && progress.isShowing())
		{
			progress.hide();
			progress.dismiss();
		}
    	super.onDestroy();
    }
    
    /**
     * 根据注解注入布局与控件
     */
    protected void inject(){
    	try {
    		Class<?> clazz = getClass();
        	// getDeclaredFields returns only this concrete class's own fields, so annotated fields
        	// in superclasses are not bound.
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
        	for (int i = 0; i < fields.length; i++) {
        		Field field = fields[i];
        		if(!field.isAnnotationPresent(Inject.class))
        			continue;
        		Inject inject = field.getAnnotation(Inject.class);
        		int id = inject.value();
        		// A value of 0 (the default) skips the view lookup and leaves the field untouched.
        		if (id > 0) {
        			field.setAccessible(true);
        			if(findViewById(id) == null) {
        	    		System.out.println(clazz.getName() + "'s " + field.getName() + " is null(error)");
        	    	}
        			field.set(this, findViewById(id));	
        		}
        		// A field marked close has its view finish the activity with RESULT_CANCELED and
        		// the launching intent.
        		boolean colse = inject.close();
        		if(colse)
        		findViewById(id).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish(RESULT_CANCELED,getIntent());
					}
				});
        	}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
    	
    }
    
}
