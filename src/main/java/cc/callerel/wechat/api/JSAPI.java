/*
 * Obtains the JSAPI ticket for an appId and builds the signed configuration a web page needs to
 * use the JS interface. The ticket fetch rests on BaseAPI's access token, and the result is cached
 * through WechatCacheManager. getJSAPIConfig sits on top: it takes a ticket (cached or fetched)
 * and signs it with a timestamp, a random nonce and the page URL.
 */
package cc.callerel.wechat.api;

import cc.callerel.wechat.WechatCacheManager;
import cc.callerel.wechat.bean.JSAPITicket;
import cc.callerel.wechat.util.SignUtils;
import cc.callerel.wechat.util.WxHttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.log4j.Logger;

public class JSAPI {
	private static Logger logger = Logger.getLogger(JSAPI.class);
	/** 获取jsapi ticket url **/
	private static String GET_TICKET_URL = "https://api.weixin.qq.com/cgi-bin/ticket/getticket?access_token=ACCESS_TOKEN&type=jsapi";

	/**
	 * 从微信服务器中获取ticket
	 * 
	 * @param appId
	 */
	public static JSAPITicket getJSAPITicketFromServer(String appId) {
		JSAPITicket ticket = null;
		String accessToken = BaseAPI.getAccessToken(appId);
		if(accessToken == null){
			logger.error("获取JSAPI Ticket失败，获取AccessToken失败!");
			// Failure codes here: -4 when no access token is available, -5 when the request
			// throws, -2 when the server answers unsuccessfully.
			return new JSAPITicket(-4 ,"获取AccessToken失败");
		}
		String url = GET_TICKET_URL.replace("ACCESS_TOKEN", accessToken);
		try {
			ticket = WxHttpUtils.get(url, JSAPITicket.class);
			if (ticket.isSuccess()) {
				// Setting createTime before caching is required for DefaultWechatCache's expiry
				// check.
				ticket.setCreateTime(System.currentTimeMillis());
				// 写入缓存
				WechatCacheManager.cacheJSAPITicket(appId, ticket);
				return ticket;
			} else {
				logger.error("获取JSAPITicket失败，AppId:"+appId+",错误码："+ticket.getErrcode());
			}
		} catch (Exception e) {
			logger.error("获取JSAPI Ticket失败, 错误信息：" + e.getMessage());
			return new JSAPITicket(-5, "未知错误！");
		}
		return new JSAPITicket(-2,"获取JSAPITicket失败");
	}

	/**
	 * 获取JSAPITicket(带缓存)
	 * 
	 * @return
	 */
	public static String getJSAPITicket(String appId) {
		// The first read is unlocked. On a miss the cache is read again inside the class lock, so
		// concurrent misses for an appId cause a single server fetch and the other threads reuse
		// its result.
		JSAPITicket ticket = WechatCacheManager.getJSAPITicket(appId);
		if (ticket == null) {
			synchronized (JSAPI.class) {
				ticket = WechatCacheManager.getJSAPITicket(appId);
				if (ticket != null)
					return ticket.getTicket();
				ticket = getJSAPITicketFromServer(appId);
				if(!ticket.isSuccess()){
					logger.error("从微信服务器获取JSAPITicket失败，AppId:"+appId);
					return null;
				}else{
					logger.debug("获取JSAPITicket成功，AppId:" + appId);
				}
			}
		}
		return ticket.getTicket();
	}

	/**
	 * 生成JSAPI配置
	 * 
	 * @param appId
	 * @param url
	 * @return
	 */
	public static Map<String, String> getJSAPIConfig(String appId, String url) {
		String jsapi_ticket = JSAPI.getJSAPITicket(appId);
		if (jsapi_ticket == null) {
			logger.error("JSAPI签名失败，获取JSAPITicket失败");
			return null;
		}
		// The timestamp is in seconds, unlike the millisecond createTime values.
		String timeStamp = Long.toString(System.currentTimeMillis() / 1000);
		Map<String, String> params = new HashMap<>();
		params.put("jsapi_ticket", jsapi_ticket);
		params.put("nonceStr", UUID.randomUUID().toString());
		params.put("timestamp", timeStamp);
		params.put("url", url);
		// The ticket and url must be in the map when the signature is computed. Afterwards they
		// are removed, so the returned map holds only nonceStr, timestamp, signature and appId.
		String signature = SignUtils.sha1Sign(params);
		params.put("signature", signature);
		params.put("appId", appId);
		params.remove("jsapi_ticket");
		params.remove("url");
		return params;

	}
}
