/*
 * Gives the API classes one static entry point to a WechatCache. Each method reads the public
 * cache field at call time, so assigning another implementation redirects all later cache traffic.
 */
package cc.callerel.wechat;

import cc.callerel.wechat.bean.AccessToken;
import cc.callerel.wechat.bean.JSAPITicket;

public class WechatCacheManager {
	/**
	 * Replacing this field does not move entries already held by the old cache; they are simply no
	 * longer consulted.
	 */
	public static WechatCache cache = new DefaultWechatCache();
	public static AccessToken getAccessToken(String appId){
		return cache.getAccessToken(appId);
	}
	
	public static void cacheAccessToken(String appId ,AccessToken accessToken){
		cache.cacheAccessToken(appId, accessToken);
	}
	
	public static JSAPITicket getJSAPITicket(String appId){
		return cache.getJSAPITicket(appId);
	}
	
	public static void cacheJSAPITicket(String appId ,JSAPITicket ticket){
		cache.cacheJSAPITicket(appId ,ticket);
	}
}
