/*
 * Builds the JSON bodies for customer-service and mass messages and hands them to BaseAPI.call.
 * Every reply is mapped with toJavaObject onto a Status subclass, so the server's errcode and
 * errmsg stay visible to the caller. The mass-send variants share the private message helper for
 * the msgtype part and differ only in addressing. They use either a filter with is_to_all true or
 * a group_id on the sendall URL, or a touser list on the send URL. uploadNews and uploadVideo
 * prepare content first, and the media_id they return is then passed to the send calls.
 */
package cc.callerel.wechat.api;

import cc.callerel.wechat.bean.Status;
import cc.callerel.wechat.bean.media.MediaId;
import cc.callerel.wechat.bean.message.MessageType;
import cc.callerel.wechat.bean.message.mass.Article;
import cc.callerel.wechat.bean.message.mass.MassStatus;
import cc.callerel.wechat.bean.message.mass.MsgId;
import cc.callerel.wechat.bean.message.send.CustomMessage;

import java.util.List;

import com.alibaba.fastjson.JSONObject;

/**
 * 客服消息和群发消息，获取AccessToken失败时返回errcode为-4的结果
 */
public class MessageAPI {
	private static final String CUSTOM_SEND_URL = "https://api.weixin.qq.com/cgi-bin/message/custom/send?access_token=ACCESS_TOKEN";
	private static final String SEND_ALL_URL = "https://api.weixin.qq.com/cgi-bin/message/mass/sendall?access_token=ACCESS_TOKEN";
	private static final String SEND_URL = "https://api.weixin.qq.com/cgi-bin/message/mass/send?access_token=ACCESS_TOKEN";
	private static final String UPLOAD_NEWS_URL = "https://api.weixin.qq.com/cgi-bin/media/uploadnews?access_token=ACCESS_TOKEN";
	private static final String UPLOAD_VIDEO_URL = "https://file.api.weixin.qq.com/cgi-bin/media/uploadvideo?access_token=ACCESS_TOKEN";
	private static final String PREVIEW_URL = "https://api.weixin.qq.com/cgi-bin/message/mass/preview?access_token=ACCESS_TOKEN";
	private static final String DELETE_URL = "https://api.weixin.qq.com/cgi-bin/message/mass/delete?access_token=ACCESS_TOKEN";
	private static final String GET_STATUS_URL = "https://api.weixin.qq.com/cgi-bin/message/mass/get?access_token=ACCESS_TOKEN";

	public static Status sendCustomMessage(String appId, String message) {
		return BaseAPI.call(appId, CUSTOM_SEND_URL, message).toJavaObject(Status.class);
	}

	public static Status sendCustomMessage(String appId, CustomMessage message, String openId) {
		// The CustomMessage produces the whole JSON for the given openId, and this overload
		// forwards that string.
		return sendCustomMessage(appId, message.toJSON(openId));
	}

	/**
	 * 群发给全部用户
	 */
	public static MsgId sendMassMessage(String appId, MessageType type, String mediaId) {
		JSONObject json = message(type, mediaId).fluentPut("filter", new JSONObject().fluentPut("is_to_all", true));
		return BaseAPI.call(appId, SEND_ALL_URL, json.toJSONString()).toJavaObject(MsgId.class);
	}

	/**
	 * 按openId列表群发
	 */
	public static MsgId sendMassMessage(String appId, MessageType type, String content, List<String> openIds) {
		// touser is serialized as a JSON array of the openIds, for example ["openid1","openid2"].
		JSONObject json = message(type, content).fluentPut("touser", openIds);
		return BaseAPI.call(appId, SEND_URL, json.toJSONString()).toJavaObject(MsgId.class);
	}

	/**
	 * 按分组群发
	 */
	public static MsgId sendMassMessage(String appId, MessageType type, String content, String groupId) {
		// This uses the same sendall URL as the broadcast overload, but is_to_all false plus
		// group_id narrows the send to one group.
		JSONObject filter = new JSONObject().fluentPut("is_to_all", false).fluentPut("group_id", groupId);
		JSONObject json = message(type, content).fluentPut("filter", filter);
		return BaseAPI.call(appId, SEND_ALL_URL, json.toJSONString()).toJavaObject(MsgId.class);
	}

	public static MediaId uploadNews(String appId, List<Article> articles) {
		// fastjson serializes the Article beans through their getters, so the JSON keys are the
		// snake_case field names.
		String json = new JSONObject().fluentPut("articles", articles).toJSONString();
		return BaseAPI.call(appId, UPLOAD_NEWS_URL, json).toJavaObject(MediaId.class);
	}

	/**
	 * 将上传的视频转为群发用的视频
	 */
	public static MediaId uploadVideo(String appId, String mediaId, String title, String description) {
		String json = new JSONObject().fluentPut("media_id", mediaId).fluentPut("title", title)
				.fluentPut("description", description).toJSONString();
		return BaseAPI.call(appId, UPLOAD_VIDEO_URL, json).toJavaObject(MediaId.class);
	}

	public static MsgId preview(String appId, MessageType type, String content, String openId) {
		// Unlike the list overload, touser here is a single openId string, not an array.
		JSONObject json = message(type, content).fluentPut("touser", openId);
		return BaseAPI.call(appId, PREVIEW_URL, json.toJSONString()).toJavaObject(MsgId.class);
	}

	public static Status delete(String appId, String msgId) {
		String json = new JSONObject().fluentPut("msg_id", msgId).toJSONString();
		return BaseAPI.call(appId, DELETE_URL, json).toJavaObject(Status.class);
	}

	public static MassStatus queryStatus(String appId, String msgId) {
		String json = new JSONObject().fluentPut("msg_id", msgId).toJSONString();
		return BaseAPI.call(appId, GET_STATUS_URL, json).toJavaObject(MassStatus.class);
	}

	/**
	 * 消息内容：文本消息为content，其他类型为media_id
	 */
	private static JSONObject message(MessageType type, String content) {
		// For example, text with "hello" gives {"msgtype":"text","text":{"content":"hello"}}, and
		// mpnews with id M gives {"msgtype":"mpnews","mpnews":{"media_id":"M"}}. The enum
		// constant's name() serves as both the msgtype value and the key of the body, so constant
		// names must match the server's type strings.
		JSONObject body = new JSONObject().fluentPut(type == MessageType.text ? "content" : "media_id", content);
		return new JSONObject().fluentPut("msgtype", type.name()).fluentPut(type.name(), body);
	}
}
