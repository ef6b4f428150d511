/*
 * Asynchronous POST client built on xUtils HttpUtils. A subclass adds parameters with
 * setParam/setFile and calls a doRequest variant, which adds loginKey and uid, optionally shows
 * the shared loading dialog, prefixes the API root and attaches the saved session cookie. The
 * reply arrives in onSuccess, which stores any new JSESSIONID, checks the JSON status and passes
 * the parsed result to the CallBack. The result type comes from the subclass's generic argument.
 * The dialog, the HttpUtils instance and the login flag are static and shared by all requests.
 * Mode flags and params stay on the instance after sending.
 */
package cn.tallatra.slh.base.request;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.base.component.LoadProgress;
import cn.tallatra.slh.base.constants.Constants;
import cn.tallatra.slh.base.data.UserInfo;
import cn.tallatra.slh.dev.tab.MainTabActivity;
import cn.tallatra.slh.dev.util.service.RequestService;
import cn.tallatra.slh.dev.util.service.RequestService2;
import cn.tallatra.slh.util.StringUtil;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest<T>  extends RequestCallBack<String>{


	/** 通用TAG **/
	private static final String TAG = "baseRequest";
	
	/** 是否处于未登录状态 */
	private static boolean isFirst = false;
	
	/**
	 * Captured when the request object is constructed.
	 */
	protected UserInfo userInfo = WhawkApplication.userInfo;
	/** 通用加载浮动 **/
	private static LoadProgress loading;
	/** 通用请求 **/
	private static HttpUtils http;
	
	
	/** 是否需要打开加载进度条  **/
	private boolean openLoad = true;
	/** 是否仅解析为列表 **/
	private boolean isListOnly = false;
	/** 非标准返回地址 **/
	private boolean unCoverUrl = false;
	/** 需要提交的参数列表 **/
	private RequestParams param = new RequestParams();
	/** 数据回调 **/
	private CallBack<T> callBack = null;
	/** 上下文 **/
	private Context ctx;
	
	public BaseRequest(Context ctx, CallBack<T> callBack){
		this.callBack = callBack;
		this.ctx = ctx;
	}
	
	/** 向提交参数中添加参数 **/
	protected void setParam(String key, Object value){
		// Null values are skipped. Strings are also skipped when empty or the literal "null".
		// Other values are sent through toString.
		if(value != null){
			if(value instanceof String){
				if (value != null && !"".equals(value.toString()) && !"null".equals(value.toString())) {
					param.addBodyParameter(key,value.toString());
				}
			}else {
				param.addBodyParameter(key,value.toString());
			}
			// The logged value of loginKey is masked as ***.
			Log.d(TAG, StringUtil.append(key ,"=", "loginKey".equals(key) ? "***" : value));
		}
	}
	/** 向提交参数中添加文件 **/
	protected void setFile(String key, File f){
		param.addBodyParameter(key,f);
	}
	
	/** 发送没有loading条的请求 **/
	protected void doRequestNoLoading(String url){
		openLoad = false;
		doRequest(url);
	}
	
	/** 非标准地址的请求，直接回调原始结果 **/
	protected void customerRequest(String url) {
		openLoad = false;
		unCoverUrl = true;
		doRequest(url);
	}
	
	/** 发送普通请求 **/
	protected void doRequest(String url){
		// Every request carries loginKey when known; the static flag records whether this one went
		// out logged out.
		if(StringUtil.isNotEmpty(userInfo.loginKey)){
			isFirst = false;
			setParam("loginKey", userInfo.loginKey);				
		}else{
			isFirst = true;
		}
		if(userInfo.uid != 0){
			setParam("uid", userInfo.uid);	
		}
		//若需要打开加载条则打开
		if(openLoad){
			if(loading == null){
				loading = LoadProgress.createDialog(ctx);
			}
			if(!loading.isShowing())
				loading.show();
		}
		// customerRequest leaves the URL as given instead of prefixing API_URL.
		if(!unCoverUrl){
			url = getJsonUrl(url);
		}
		Log.d(TAG,url);
		// Created once and reused, with a 15-second cache expiry and a 15-second timeout.
		if(http == null){
			http = new HttpUtils();
			//缓存15秒
			http.configCurrentHttpCacheExpiry(15*1000);
			//连接超时15秒
			http.configTimeout(15 * 1000);
		}
		// Sends the session id saved from an earlier Set-Cookie so the server sees the same
		// session.
		if(StringUtil.isNotEmpty(MyCookieStore.jsessionid)){
			param.setHeader("Cookie", "JSESSIONID=" + MyCookieStore.jsessionid);
		}
		http.send(HttpRequest.HttpMethod.POST, url, param, this); 
	}
	
	/** 发送列表请求，返回列表参数 **/
	protected void doRequestList(String url){
		isListOnly = true;
		doRequest(url);
	}
	/** 发送列表请求，返回列表参数 **/
	protected void doRequestNoLoadList(String url){
		isListOnly = true;
		openLoad = false;
		doRequest(url);
	}
	
	//转换地址到完整路径
	protected String getJsonUrl(String request) {
		StringBuffer sb = new StringBuffer();
		sb.append(Constants.API_URL);
		sb.append(request);
		return sb.toString();
	}
	
	/** 请求开始 **/
	@Override
	public void onStart() {
	}
	
	@Override
	public void onCancelled() {
		super.onCancelled();
		openLoad = false;
		closeLoad();
	}

	@Override
	public final void onLoading(long total, long current, boolean isUploading) {
		
	}
	
	@Override 
	public final void onFailure(HttpException exception, String msg) {
		// 请求失败
		closeLoad();
	}
	
	
	@Override 
	public final void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			Header[] headers = responseInfo.getAllHeaders();
			// Only the first Set-Cookie header is examined. It is split on ';' then on '=', and
			// the JSESSIONID value is kept. For example, "JSESSIONID=abc; Path=/" stores abc.
			for (Header header : headers) {
				if("Set-Cookie".equals(header.getName())){
					String[] infos = header.getValue().split(";");
					for(int i = 0;i < infos.length;i++){
						String[] info = infos[i].split("=");
						if("JSESSIONID".equals(info[0])){
							MyCookieStore.jsessionid = info[1];
							break;
						}
					}
					break;
				}
			}
			Log.d(TAG,responseInfo.result);
			JSONObject json = new JSONObject(responseInfo.result);
			// In raw mode the status is not checked. The callback gets the "result" string if
			// present, otherwise the whole JSON text, cast to T.
			if(unCoverUrl){
				T obj;
				if(!json.has("result")){
					obj = (T) json.toString();
				}else{
					obj = (T) json.getString("result");
				}
				callBack.onCallBack(obj);
				return;
			}
			// Status 2 shows the server's error text, 10 forces a logout and 1 delivers data. Any
			// other status, and statuses 2 and 10, never call the callback; the loading dialog is
			// still closed in finally.
			int status = json.getInt("status");
			//异常码返回
			if(status == 2) {
				Toast.makeText(ctx, json.getString("error") ,Toast.LENGTH_LONG).show();
			} else if(status == 10 && !BaseRequest.isFirst) {
				//被踢
				Toast.makeText(ctx, "已在其他地方登录" ,Toast.LENGTH_LONG).show();
				Intent service = new Intent(WhawkApplication.application,RequestService.class);
				Intent service2 = new Intent(WhawkApplication.application,RequestService2.class);
				// The stop flags are set before stopService, which tells both polling services to
				// end.
				RequestService.isStop = true;
				RequestService2.isStop = true;
				ctx.stopService(service);
				ctx.stopService(service2);
				// uid is read before it is zeroed because the push tags removed below are built
				// from it: "order_<uid>" and "<uid>".
				long uid = userInfo.uid;
				userInfo.loginKey = null;
				userInfo.uid = 0;
				userInfo.order_state = false;
				userInfo.notice_state = false;
				List<String> tags = new ArrayList<String>();
				tags.add(StringUtil.toString("order_" + uid));
				tags.add(StringUtil.toString(uid));
				PushManager.delTags(ctx,tags);
				userInfo.save();
				MainTabActivity.tabId = "0";
				MainTabActivity.isPushOrder = 0;
				Intent intent = new Intent(WhawkApplication.application, MainTabActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
				WhawkApplication.application.killBefore();
				BaseRequest.isFirst = true;
			} else if(status == 1) {
				Gson gson = new Gson();

				//通过范型，解析后台返回的数据
			    Type genType = getClass().getGenericSuperclass(); 
			    Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
			    Object obj = null;
			    // Four cases. For String, the "result" field. For list-only requests, the whole
			    // body. If the reply has "page" or "info", the whole object. Otherwise the
			    // "result" field is parsed as T.
			    if("class java.lang.String".equals(params[0].toString())){
			    	obj = json.getString("result");
			    }else if(isListOnly){
			    	obj = gson.fromJson(responseInfo.result, params[0]);
			    }else if(json.has("page")){
			    	obj = gson.fromJson(json.toString(), params[0]);
			    }else{
			    	if(json.has("info"))
			    		obj = gson.fromJson(json.toString(), params[0]);
			    	else
			    		obj = gson.fromJson(json.getString("result"), params[0]);
			    }
			    //将过滤好的数据回调给调用方处理
			    callBack.onCallBack((T)obj);
			}
		}catch (JSONException e) {
			// A body that isn't valid JSON, or lacks the expected keys, only shows a toast;
			// finally always closes the loading dialog.
			Toast.makeText(ctx, "数据异常" ,Toast.LENGTH_LONG).show();
		}finally {
			closeLoad();
		}
	}
	
	/**
	 * Hides and dismisses the shared dialog, then drops it so the next loading request creates a
	 * new one with its own Context.
	 */
	private void closeLoad(){
		if(loading != null){
			loading.hide();
			loading.dismiss();
			loading = null;
		}
	}
	
	public interface CallBack<T>{
		/** 数据回调 **/
		public void onCallBack(T data);
	}
}
