package cc.callerel.wechat;

import cc.callerel.wechat.bean.AccessToken;
import cc.callerel.wechat.bean.JSAPITicket;

/**
 * 微信API的缓存接口，<br />
 * 实现该接口自定义缓存,可以替换批量修改{@link WechatCacheManager#cache}
 * @see {@link DefaultWechatCache}
 *
 */
public interface WechatCache {

	/**
	 * 获取AccessToken
	 * @param appId
	 * @return
	 */
	public abstract AccessToken getAccessToken(String appId);

	/**
	 * 缓存appId和对应的AccessToken
	 * @param appId
	 * @param accessToken
	 */
	public abstract void cacheAccessToken(String appId, AccessToken accessToken);

	/**
	 * 获取JSAPITicket
	 * @param appId
	 * @return
	 */
	public abstract JSAPITicket getJSAPITicket(String appId);
	/**
	 * 缓存appId和对应的JSAPITicket
	 * @param appId
	 * @param ticket
	 */
	public abstract void cacheJSAPITicket(String appId, JSAPITicket ticket);

}
