/*
 * Shortens a long URL by posting {"action":"long2short","long_url":...} through BaseAPI.call. It
 * returns short_url when errcode is 0 or absent, and null otherwise.
 */
package cc.callerel.wechat.api;

import com.alibaba.fastjson.JSONObject;

/**
 * 长链接转短链接
 */
public class URLAPI {
	private static final String SHORT_URL = "https://api.weixin.qq.com/cgi-bin/shorturl?access_token=ACCESS_TOKEN";

	/**
	 * @return 短链接，失败时为null
	 */
	public static String toShort(String appId, String long_url) {
		String json = new JSONObject().fluentPut("action", "long2short").fluentPut("long_url", long_url).toJSONString();
		JSONObject result = BaseAPI.call(appId, SHORT_URL, json);
		return result.getIntValue("errcode") == 0 ? result.getString("short_url") : null;
	}
}
