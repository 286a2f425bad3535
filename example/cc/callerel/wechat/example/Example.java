/*
 * Runs a demonstration of the WeChatAPI facade against a local WeChatServerStub instead of the
 * real WeChat servers. It starts the stub, points outgoing requests at it and registers the
 * account, then calls the token, group, menu, custom message, QR code and JS-SDK methods and
 * prints each result.
 */
package cc.callerel.wechat.example;

import cc.callerel.wechat.AccountCache;
import cc.callerel.wechat.api.WeChatAPI;
import cc.callerel.wechat.bean.Account;
import cc.callerel.wechat.bean.qrcoe.Qrcode;
import cc.callerel.wechat.stub.WeChatServerStub;

import com.alibaba.fastjson.JSON;

/**
 * 示例：对微信服务器的替身调用WeChatAPI
 */
public class Example {
	public static void main(String[] args) throws Exception {
		WeChatServerStub stub = new WeChatServerStub(0, "wx-example", "secret", "openid1");
		// This must be set before any API call, because WxHttpUtils reads wechat.host on every
		// connection and replaces the scheme and host of each request URL with it.
		System.setProperty("wechat.host", stub.url());
		AccountCache.put(new Account("wx-example", "secret"));
		WeChatAPI api = WeChatAPI.getAPI("wx-example");

		System.out.println("access_token: " + api.getAccessToken());
		System.out.println("分组: " + JSON.toJSONString(api.createGroup("朋友")));
		api.createMenu("{\"button\":[{\"type\":\"click\",\"name\":\"今日\",\"key\":\"TODAY\"}]}");
		System.out.println("菜单: " + JSON.toJSONString(api.getMenu()));
		System.out.println("客服消息: " + api.sendCustomMessage("{\"touser\":\"openid1\",\"msgtype\":\"text\",\"text\":{\"content\":\"你好\"}}"));
		Qrcode qrcode = api.createQrcode(1, 600);
		System.out.println("二维码: " + api.getQrCodeURL(qrcode.getTicket()));
		System.out.println("JS-SDK配置: " + api.getJSAPIConfig("http://example.com/"));
		stub.stop();
	}
}
