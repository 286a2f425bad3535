/*
 * Wraps the custom-menu endpoints by passing the appId and an endpoint URL to BaseAPI.call and
 * testing the reply's errcode. fastjson's getIntValue reads a missing errcode as 0, which counts
 * as success.
 */
package cc.callerel.wechat.api;

import cc.callerel.wechat.bean.menu.Menu;

import com.alibaba.fastjson.JSONObject;

/**
 * 自定义菜单管理
 */
public class MenuAPI {
	private static final String CREATE_URL = "https://api.weixin.qq.com/cgi-bin/menu/create?access_token=ACCESS_TOKEN";
	private static final String GET_URL = "https://api.weixin.qq.com/cgi-bin/menu/get?access_token=ACCESS_TOKEN";
	private static final String DELETE_URL = "https://api.weixin.qq.com/cgi-bin/menu/delete?access_token=ACCESS_TOKEN";

	/**
	 * 创建菜单，menu为菜单的JSON
	 */
	public static Boolean createMenu(String appId, String menu) {
		// The menu string is sent unchanged, so the caller must supply the full JSON with a
		// top-level button array.
		return BaseAPI.call(appId, CREATE_URL, menu).getIntValue("errcode") == 0;
	}

	/**
	 * 查询菜单，没有菜单或失败时返回null
	 */
	public static Menu getMenu(String appId) {
		JSONObject result = BaseAPI.call(appId, GET_URL, null);
		return result.getIntValue("errcode") == 0 ? result.getObject("menu", Menu.class) : null;
	}

	public static Boolean deleteMenu(String appId) {
		return BaseAPI.call(appId, DELETE_URL, null).getIntValue("errcode") == 0;
	}
}
