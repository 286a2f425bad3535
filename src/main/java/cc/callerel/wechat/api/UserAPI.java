/*
 * Reads user info, sets remarks and pages through followers via BaseAPI.call. The two queries fill
 * placeholders in the URL template by string replacement and send no body. The remark update posts
 * JSON and reports whether errcode is 0.
 */
package cc.callerel.wechat.api;

import cc.callerel.wechat.bean.user.User;
import cc.callerel.wechat.bean.user.Users;

import com.alibaba.fastjson.JSONObject;

/**
 * 微信用户管理
 */
public class UserAPI {
	private static final String USER_INFO_URL = "https://api.weixin.qq.com/cgi-bin/user/info?access_token=ACCESS_TOKEN&openid=OPENID&lang=zh_CN";
	private static final String UPDATE_REMARK_URL = "https://api.weixin.qq.com/cgi-bin/user/info/updateremark?access_token=ACCESS_TOKEN";
	private static final String USER_LIST_URL = "https://api.weixin.qq.com/cgi-bin/user/get?access_token=ACCESS_TOKEN&next_openid=NEXT_OPENID";

	public static User getUserInfo(String appId, String openId) {
		// Only the OPENID placeholder is replaced here; ACCESS_TOKEN is left untouched in the URL.
		return BaseAPI.call(appId, USER_INFO_URL.replace("OPENID", openId), null).toJavaObject(User.class);
	}

	public static boolean updateUserRemark(String appId, String openId, String remark) {
		String json = new JSONObject().fluentPut("openid", openId).fluentPut("remark", remark).toJSONString();
		return BaseAPI.call(appId, UPDATE_REMARK_URL, json).getIntValue("errcode") == 0;
	}

	/**
	 * 获取关注者列表，nextOpenId为空时从头读取
	 */
	public static Users getUserList(String appId, String nextOpenId) {
		// A null nextOpenId becomes an empty next_openid, which starts from the first follower. To
		// continue, pass the previous page's Users.next_openid.
		String url = USER_LIST_URL.replace("NEXT_OPENID", nextOpenId == null ? "" : nextOpenId);
		return BaseAPI.call(appId, url, null).toJavaObject(Users.class);
	}
}
