/*
 * Wraps the user-group endpoints. Each method builds a JSON body with fastjson, or passes null for
 * the list query, and sends it through BaseAPI.call with the appId and endpoint URL. Success is
 * judged by getIntValue("errcode") == 0, and fastjson returns 0 for a missing key, so a reply
 * without errcode counts as success. Query methods return null on failure and update methods
 * return false.
 */
package cc.callerel.wechat.api;

import cc.callerel.wechat.bean.group.Group;

import java.util.List;

import com.alibaba.fastjson.JSONObject;

/**
 * 用户分组管理，失败时返回null或false
 */
public class GroupAPI {
	private static final String CREATE_URL = "https://api.weixin.qq.com/cgi-bin/groups/create?access_token=ACCESS_TOKEN";
	private static final String GET_URL = "https://api.weixin.qq.com/cgi-bin/groups/get?access_token=ACCESS_TOKEN";
	private static final String GET_ID_URL = "https://api.weixin.qq.com/cgi-bin/groups/getid?access_token=ACCESS_TOKEN";
	private static final String UPDATE_URL = "https://api.weixin.qq.com/cgi-bin/groups/update?access_token=ACCESS_TOKEN";
	private static final String MOVE_MEMBER_URL = "https://api.weixin.qq.com/cgi-bin/groups/members/update?access_token=ACCESS_TOKEN";

	public static Group createGroup(String appId, String name) {
		JSONObject group = new JSONObject().fluentPut("name", name);
		JSONObject result = BaseAPI.call(appId, CREATE_URL, new JSONObject().fluentPut("group", group).toJSONString());
		// On success the created group, including the id the server assigned, is read from the
		// reply's group object.
		return result.getIntValue("errcode") == 0 ? result.getObject("group", Group.class) : null;
	}

	public static List<Group> getGroups(String appId) {
		JSONObject result = BaseAPI.call(appId, GET_URL, null);
		return result.getIntValue("errcode") == 0 ? result.getJSONArray("groups").toJavaList(Group.class) : null;
	}

	public static String getUserGroupId(String appId, String openId) {
		JSONObject result = BaseAPI.call(appId, GET_ID_URL, new JSONObject().fluentPut("openid", openId).toJSONString());
		return result.getIntValue("errcode") == 0 ? result.getString("groupid") : null;
	}

	/**
	 * 修改分组名
	 */
	public static boolean updateGroup(String appId, Group group) {
		String json = new JSONObject().fluentPut("group", group).toJSONString();
		return BaseAPI.call(appId, UPDATE_URL, json).getIntValue("errcode") == 0;
	}

	public static boolean moveMemberGroup(String appId, String openId, String groupId) {
		// to_groupid is sent as the given string, so callers holding a numeric id pass its
		// toString, as the test does.
		String json = new JSONObject().fluentPut("openid", openId).fluentPut("to_groupid", groupId).toJSONString();
		return BaseAPI.call(appId, MOVE_MEMBER_URL, json).getIntValue("errcode") == 0;
	}
}
