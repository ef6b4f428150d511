/*
 * Blocking multipart POST meant to be run as a Runnable. A subclass fills params through setParam,
 * can attach files through the file-path overloads, and doRequest posts to API_URL plus the
 * relative path with CTHttpPost.HttpPostFile. The JSON status becomes a Message, with what set to
 * the status and obj to the result or error text. That Message goes through myHandler to the
 * IRefreshUIContainer's refreshUI. Unlike BaseRequest, loginKey and uid are not added
 * automatically.
 */
package cn.tallatra.slh.base.request;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.base.constants.Constants;
import cn.tallatra.slh.base.data.UserInfo;
import cn.tallatra.slh.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class BaseRunnable implements Runnable {
	
	protected UserInfo userInfo = WhawkApplication.userInfo;
	
	/** 返回为空 */
	public static final int RESULT_NULL = 0;
	/** 返回成功 */
	public static final int RESULT_SUCCESS = 1;
	/** 返回失败 */
	public static final int RESULT_FAIL = 2;

	FormFile[] formfile = null;//上传文件

	public int bRequestTime = 5000;//访问超时请求
	private Map<String, Object> params = new HashMap<String, Object>();//需要传递的参数
	
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
				bIRefreshUIContainer.refreshUI(msg);
		};
	};

	public BaseRunnable(IRefreshUIContainer bIRefreshUIContainer) {
		this.bIRefreshUIContainer = bIRefreshUIContainer;
	}

	public IRefreshUIContainer bIRefreshUIContainer;

	/**
	 * Copied into msg.arg1 on success only, letting the caller tag the reply.
	 */
	protected int arg1;
	
	/**
	 * 进行网络请求
	 * 
	 * @param filePaths文件路径列表
	 */
	public void doRequest(String url, String tag,String[] names ,String... filePaths) {
		// The array keeps the length of filePaths; empty paths leave null slots. names[i] is the
		// form field for filePaths[i].
		FormFile[] formfile = new FormFile[filePaths.length];
		for (int i = 0; i < filePaths.length; i++) {
			if(StringUtil.isNotEmpty(filePaths[i])){
				File temp = new File(filePaths[i]);
				formfile[i] = new FormFile(temp.getName(), temp, names[i],
						"application/octet-stream");
			}
		}
		this.formfile = formfile;
		doRequest(url, tag);
	}
	
	/**
	 * 进行网络请求
	 * 
	 * @param filePaths文件路径列表
	 */
	public void doRequest(String url, String tag,String name ,String... filePaths) {
		// Every file is sent under the same form field name.
		FormFile[] formfile = new FormFile[filePaths.length];
		for (int i = 0; i < filePaths.length; i++) {
			if(StringUtil.isNotEmpty(filePaths[i])){
				File temp = new File(filePaths[i]);
				formfile[i] = new FormFile(temp.getName(), temp, name,
						"application/octet-stream");
			}
		}
		this.formfile = formfile;
		doRequest(url, tag);
	}

	/** 
	 * 处理请求结果
	 * 
	 * @param url
	 *            请求地址
	 */
	public void doRequest(String url, String tag) {
		url = getJsonUrl(url);
		Message msg = new Message();

		try {
			String content = CTHttpPost.HttpPostFile(url, params, formfile);
			JSONTokener jsonParser = new JSONTokener(content);
			JSONObject json = (JSONObject) jsonParser.nextValue();
			int statusCode = json.getInt("status");
			String errorInfo = "";
			// A missing "error" key leaves errorInfo empty.
			try {
				errorInfo = json.getString("error");
			} catch (JSONException e) {
			}
			switch (statusCode) {
			case RESULT_SUCCESS:
				try {
					msg.arg1 = arg1;
					// The result is tried as a JSON object first; if that fails, it is passed on
					// as its string form.
					msg.obj = json.getJSONObject("result");
				} catch (JSONException e) {
					msg.obj = json.getString("result");
				}
				msg.what = RESULT_SUCCESS;
				break;
			case RESULT_FAIL:
				msg.what = RESULT_FAIL;
				String msgobj = "连接超时";
				if (StringUtil.isNotEmpty(errorInfo))
					msgobj = errorInfo;
				msg.obj = msgobj;
				break;
			// Other statuses are passed through only when error text exists. Otherwise the message
			// keeps what = 0 (RESULT_NULL) and obj null.
			default:
				if (StringUtil.isNotEmpty(errorInfo)) {
					msg.what = statusCode;
					msg.obj = errorInfo;
				}
				break;
			}
		} catch (Exception e) {
			msg.what = RESULT_FAIL;
			msg.obj = "连接超时";
		}
		
		myHandler.sendMessage(msg);
	}

	// 转换地址到完整路径
	protected String getJsonUrl(String request) {
		StringBuffer sb = new StringBuffer();
		sb.append(Constants.API_URL);
		sb.append(request);
		return sb.toString();
	}
	
	/**
	 * Strings are stored as they are and other values as toString; null, empty and "null" strings
	 * are dropped.
	 */
	protected void setParam(String key ,Object value) {
		if(value != null){
			if(value instanceof String){
				//保存参数
				if (value != null && !"".equals(value.toString())&& !"null".equals(value.toString())) {
					params.put(key, value);
				}
			}else{
				params.put(key, value.toString());
			}
		}
	}

	/**
	 * 处理获取信息
	 * 
	 */
	public interface IRefreshUIContainer {
		public void refreshUI(Message msg);
	}

}
