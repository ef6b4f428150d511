/*
 * Mutable holder for the signed-in user's profile, common addresses, location and notification
 * flags, shared app-wide through WhawkApplication.userInfo. Persistence is handed entirely to
 * PreferencesUtil, which receives this object and the constructor's Context on save, load and
 * clear. Field changes stay in memory until save is called. BaseRequest reads loginKey and uid to
 * sign requests, and on a status-10 reply clears them and saves.
 */
package cn.tallatra.slh.base.data;

import android.content.Context;

import cn.tallatra.slh.util.PreferencesUtil;

/**
 * 用户信息类
 *
 */
public class UserInfo {
	/** 用户基本信息 (用户ID|头像|昵称|手机号)*/
	public long uid;//用户ID
	public String nick;//昵称
	/**
	 * BaseRequest sends this only when non-empty; null or empty makes it treat the request as
	 * logged out. A uid of 0 likewise means no user, and BaseRequest then leaves uid out.
	 */
	public String loginKey;//用户登录密钥
	public String head;//用户头像
	public String phone;//用户手机号
	public String rongToken;//融云的Token
	public String cityPoint;	//经纬度
	public String balance;	//余额
	public String realName;	//真实姓名
	public int authStat;	//认证状态
	public int authType;	//认证类型
	public int type;		//账户类型
	public int takeOrder;	//是否可接单
	
	/** 常用地址 */
	public int commonAddNum;//常用地址数量
	public String selectAddCity;//筛选地址名称
	public String commonAddCity1;//常用地址城市1
	public String commonAddCity2;//常用地址城市2
	public String commonAddCity3;//常用地址城市3
	public String commonAddCity4;//常用地址城市4
	public String commonAddName1;//常用地址名称1
	public String commonAddName2;//常用地址名称2
	public String commonAddName3;//常用地址名称3
	public String commonAddName4;//常用地址名称4
	public int commonAddId1;//常用地址ID1
	public int commonAddId2;//常用地址ID2
	public int commonAddId3;//常用地址ID3
	public int commonAddId4;//常用地址ID4
	
	/** 用户基本信息 (用户当前地址|定位城市|地址ID|定位名称|地址|未读)*/
	public int locationID;//地址ID
	public int locationId;//地址ID
	public String cityAddr;//当前用户的地址
	public String city;//当前的地址
	public String locationCity;//定位城市
	public String locationName;//定位名称
	public String location;//定位地址
	public int unReadMsgCount;//未读消息数
	public long latestId;//最后的推送id
	public int score;	//积分
	
	/** 默认top信息 */
	public boolean order_state;//是否有新消息
	public boolean notice_state;//是否有新的公告
	
	public boolean noShowGuide;
	
	/** 是否第一次登入*/
	public boolean isNotFirst;
	
	/**
	 * The Context given to PreferencesUtil for every save, load and clear.
	 */
	private Context ctx;
	
	public UserInfo(Context ctx){
		this.ctx = ctx;
	}
	/** 保存用户信息 */
	public void save(){
		PreferencesUtil.save(this, ctx);
	}
	
	/** 载入用户信息 */
	public void load(){
		PreferencesUtil.loadData(this, ctx);
	}
	
	/** 清除用户信息 */ 
	public void clear(){
		PreferencesUtil.clear(this, ctx);
	}
}
