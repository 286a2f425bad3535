/*
 * Stores access tokens and JSAPI tickets per appId in two static concurrent maps that every
 * instance shares. Each getter treats an entry older than its configured lifetime as absent and
 * returns null. Expired entries stay in the map until a later put for the same appId overwrites
 * them.
 */
package cc.callerel.wechat;

import cc.callerel.wechat.bean.AccessToken;
import cc.callerel.wechat.bean.JSAPITicket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultWechatCache implements WechatCache{
	private static final Map<String, JSAPITicket> JSAPITICKET_CACHE = new ConcurrentHashMap<>();
	private static final Map<String, AccessToken> ACCESSTOKEN_CACHE = new ConcurrentHashMap<>();
	//凭证缓存时间（秒）
	public static int ACCESSTOKEN_CACHE_TIME = 6000;
	//JSAPI凭证缓存时间(秒)
	public static int JSAPITICKET_CACHE_TIME = 6000;
	/* (non-Javadoc)
	 * @see cc.callerel.wechat.WechatCache#getAccessToken(java.lang.String)
	 */
	@Override
	public AccessToken getAccessToken(String appId){
		AccessToken token = ACCESSTOKEN_CACHE.get(appId);
		if(token == null)
			return null;
		Long now = System.currentTimeMillis();
		Long old = token.getCreateTime();
		// Both times are in milliseconds, so the 6000-second default becomes 6,000,000 ms. A token
		// created at 0 and read at 6,000,001 returns null, which makes callers fetch a new one.
		if(now - old > ACCESSTOKEN_CACHE_TIME * 1000)
			return null;
		return token;
	}
	/* (non-Javadoc)
	 * @see cc.callerel.wechat.WechatCache#cacheAccessToken(java.lang.String, cc.callerel.wechat.bean.AccessToken)
	 */
	@Override
	public void cacheAccessToken(String appId ,AccessToken accessToken){
		// This stores the token without checking it; callers stamp createTime first, because the
		// getter reads it.
		ACCESSTOKEN_CACHE.put(appId, accessToken);
	}
	/* (non-Javadoc)
	 * @see cc.callerel.wechat.WechatCache#getJSAPITicket(java.lang.String)
	 */
	@Override
	public JSAPITicket getJSAPITicket(String appId){
		JSAPITicket ticket = JSAPITICKET_CACHE.get(appId);
		if(ticket == null)
			return null;
		Long now = System.currentTimeMillis();
		Long old = ticket.getCreateTime();
		// The same expiry rule as for access tokens, using the ticket's own lifetime setting.
		if(now - old > JSAPITICKET_CACHE_TIME * 1000)
			return null;
		return ticket;
	}
	/* (non-Javadoc)
	 * @see cc.callerel.wechat.WechatCache#cacheJSAPITicket(java.lang.String, cc.callerel.wechat.bean.JSAPITicket)
	 */
	@Override
	public void cacheJSAPITicket(String appId ,JSAPITicket ticket){
		JSAPITICKET_CACHE.put(appId ,ticket);
	}
}
