/*
 * Builds web authorization redirect links and calls the user-level OAuth2 endpoints: exchanging a
 * code for a token, refreshing that token and reading the user's profile. The app secret comes
 * from BaseAPI.getAppSecret, which shares AccountCache with the application-token code. Failures
 * return result objects with code -6 when no account is registered and -5 when the request throws.
 */
package cc.callerel.wechat.api;

import cc.callerel.wechat.bean.oauth.OAuthAccessToken;
import cc.callerel.wechat.bean.oauth.OAuthUser;
import cc.callerel.wechat.util.WxHttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.log4j.Logger;

public class OAuth2API {

	private static Logger logger = Logger.getLogger(OAuth2API.class);

	/** oauth2授权跳转接口 **/
	private static final String OAUTH2URL = "https://open.weixin.qq.com/connect/oauth2/authorize";

	/** 通过code换取access_token URL **/
	private static final String OAUTH2_GET_ACCESSTOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=APPSECRET&code=CODE&grant_type=authorization_code";

	/** 刷新access_token URL **/
	private static final String OAUTH2_REFRESH_TOKEN = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=APPID&grant_type=refresh_token&refresh_token=REFRESH_TOKEN";

	/** 拉取用户信息(需scope为 snsapi_userinfo) **/
	private static final String OAUTH2_GET_USERINFO = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID&lang=zh_CN";

	/**
	 * 生成scope为snsapi_base的跳转链接
	 * 
	 * @param appId
	 * @param uri
	 * @return
	 */
	public static String generateOAuth2BaseUrl(String appId, String uri) {
		try {
			// The redirect URI is percent-encoded because it is sent as a query value inside
			// another URL.
			uri = URLEncoder.encode(uri, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			logger.error(e.getMessage());
			return null;
		}
		// The parameters are appended in a fixed order with state set to 0, and the
		// #wechat_redirect fragment is placed last. This method and the userinfo variant differ
		// only in scope.
		StringBuilder sb = new StringBuilder(OAUTH2URL);
		sb.append("?appid=" + appId);
		sb.append("&redirect_uri=" + uri);
		sb.append("&response_type=code");
		sb.append("&scope=snsapi_base");
		sb.append("&state=0");
		sb.append("#wechat_redirect");
		return sb.toString();
	}

	/**
	 * 生成scope为snsapi_userinfo的跳转url
	 * 
	 * @param appId
	 * @param uri
	 * @return
	 */
	public static String generateOAuth2UserInfoUrl(String appId, String uri) {
		try {
			// The encoding is the same as in the snsapi_base link.
			uri = URLEncoder.encode(uri, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			logger.error(e.getMessage());
			return null;
		}
		StringBuilder sb = new StringBuilder(OAUTH2URL);
		sb.append("?appid=" + appId);
		sb.append("&redirect_uri=" + uri);
		sb.append("&response_type=code");
		sb.append("&scope=snsapi_userinfo");
		sb.append("&state=0");
		sb.append("#wechat_redirect");
		return sb.toString();
	}

	/**
	 * 通过网页授权code换取网页授权access_token
	 * 
	 * @param appId
	 * @param code
	 * @return OAuthAccessToken
	 */
	public static OAuthAccessToken getAccessToken(String appId, String code) {
		// getAppSecret is protected in BaseAPI, and this class reaches it by sharing its package.
		String appSecret = BaseAPI.getAppSecret(appId);
		if (appSecret == null) {
			logger.error("通过code换取网页授权access_token失败,获取Appsecret失败，AppId:"+appId);
			return new OAuthAccessToken(-6, "获取Appsecret失败！");
		}
		String url = OAUTH2_GET_ACCESSTOKEN.replaceAll("APPID", appId).replaceAll("APPSECRET", appSecret)
				.replaceAll("CODE", code);
		try {
			// Whatever the server returns, including an error body, is passed back as it is. Only
			// a thrown exception becomes -5.
			return WxHttpUtils.get(url, OAuthAccessToken.class);
		} catch (Exception e) {
			logger.error("获取网页授权access_token失败，错误信息:" + e.getMessage());
			return new OAuthAccessToken(-5, "未知错误！");
		}
	}

	/**
	 * 刷新网页access_token
	 * 
	 * @param appId
	 * @param refreshToken
	 *            刷新token
	 * @return OAuthAccessToken
	 */
	public static OAuthAccessToken refreshAccessToken(String appId, String refreshToken) {
		// An appId with no registered account is rejected with -6 before any request is made.
		String appSecret = BaseAPI.getAppSecret(appId);
		if (appSecret == null) {
			logger.error("刷新网页授权access_token,获取Appsecret失败，AppId:"+appId);
			return new OAuthAccessToken(-6, "获取Appsecret失败！");
		}
		String url = OAUTH2_REFRESH_TOKEN.replaceAll("APPID", appId).replaceAll("REFRESH_TOKEN", refreshToken);
		try {
			return WxHttpUtils.get(url, OAuthAccessToken.class);
		} catch (Exception e) {
			logger.error("刷新网页授权access_token失败，错误信息:" + e.getMessage());
			return new OAuthAccessToken(-5, "未知错误！");
		}
	}

	/**
	 * 通过网页授权AccessToken拉取用户信息
	 * 
	 * @param accessToken
	 * @param openId
	 * @return
	 */
	public static OAuthUser getUserInfo(String accessToken, String openId) {
		// The token used here is the user's OAuth token from getAccessToken, not the cached
		// application token, so no appId is needed. The language parameter is fixed to zh_CN.
		String url = OAUTH2_GET_USERINFO.replaceAll("ACCESS_TOKEN", accessToken).replaceAll("OPENID", openId);
		try {
			return WxHttpUtils.get(url,OAuthUser.class);
		} catch (Exception e) {
			logger.error("通过网页授权AccessToken拉取用户信息失败，错误信息:" + e.getMessage());
			return new OAuthUser(-5, "未知错误！");
		}
		
	}

}
