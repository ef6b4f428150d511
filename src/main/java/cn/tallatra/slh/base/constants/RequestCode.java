/*
 * Integer codes passed when opening another screen so the returning result can be matched to its
 * request. Codes 1000-1008 are for app screens and 90-92 for album and camera picks; each value
 * must stay distinct.
 */
package cn.tallatra.slh.base.constants;

public interface RequestCode {
	
	/** 登入跳转code */
	int LOGIN = 1000;
	/** 更换城市跳转code */
	int CHANGE_CITY = 1001;
	/** 联系电话跳转code */
	int CONTENT_PHONE_BOOK = 1002;
	/** 证件信息跳转code */
	int DOCUMENT_QUESTION = 1003;
	/** 提货地址跳转code */
	int PICK_UP_ADDR = 1004;
	/** 收货地址跳转code */
	int DELIVER_ADDR = 1005;
	/** 快递码跳转code */
	int EXPRESS_CODE = 1006;
	/** 发货认证跳转code */
	int FAHUO_CERTIFICATION_CODE = 1007;
	/** 拍摄视频回调 */
	int GET_VIDEO_PATH = 1008;
	
	
	/** 从相册中返回请求码 */
	int RESULT_ALBUM = 90;
	/** 从相机中返回请求码 */
	int RESULT_CAMERA = 91;
	/** 从相册中返回请求码(高版本系统) */
	int RESULT_ALBUM__ABOVE = 92;

}
