/*
 * Creates parameterized QR codes through BaseAPI.call and turns a ticket into the image URL. The
 * URL builder makes no network call and needs no appId.
 */
package cc.callerel.wechat.api;

import cc.callerel.wechat.bean.qrcoe.Qrcode;
import cc.callerel.wechat.consts.QrcodeType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.alibaba.fastjson.JSONObject;

/**
 * 带参数二维码
 */
public class QrcodeAPI {
	private static final String CREATE_URL = "https://api.weixin.qq.com/cgi-bin/qrcode/create?access_token=ACCESS_TOKEN";
	private static final String SHOW_URL = "https://mp.weixin.qq.com/cgi-bin/showqrcode?ticket=";

	/**
	 * 创建二维码：expire_seconds不为空时为临时二维码，为空时为永久二维码
	 */
	public static Qrcode createQrcode(String appId, Integer scene_id, Integer expire_seconds) {
		JSONObject scene = new JSONObject().fluentPut("scene", new JSONObject().fluentPut("scene_id", scene_id));
		// When expire_seconds is null, fastjson's default toJSONString omits that key and
		// action_name becomes QR_LIMIT_SCENE. Otherwise QR_SCENE is sent with the given lifetime,
		// for example 600.
		JSONObject json = new JSONObject().fluentPut("expire_seconds", expire_seconds).fluentPut("action_info", scene)
				.fluentPut("action_name", expire_seconds == null ? QrcodeType.QR_LIMIT_SCENE : QrcodeType.QR_SCENE);
		return BaseAPI.call(appId, CREATE_URL, json.toJSONString()).toJavaObject(Qrcode.class);
	}

	/**
	 * 通过ticket换取二维码的URL
	 */
	public static String getQrCodeURL(String ticket) {
		try {
			// The ticket is URL-encoded, so "a+b==" becomes a%2Bb%3D%3D.
			return SHOW_URL + URLEncoder.encode(ticket, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
