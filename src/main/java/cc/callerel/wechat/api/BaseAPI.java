/*
 * Fetches, caches and hands out the application access token for an appId, using the app secret
 * from AccountCache. Other calls depend on it: the generic call helper, media upload and download,
 * and the JSAPI and OAuth2 classes. Failures come back as result objects carrying negative codes
 * rather than exceptions: -2 for a refused token, -3 for an oversized file, -4 for a missing
 * token, -5 for an IO error. It also verifies server-configuration signatures.
 */
package cc.callerel.wechat.api;

import cc.callerel.wechat.AccountCache;
import cc.callerel.wechat.WechatCacheManager;
import cc.callerel.wechat.bean.AccessToken;
import cc.callerel.wechat.bean.Account;
import cc.callerel.wechat.bean.media.Media;
import cc.callerel.wechat.bean.media.MediaId;
import cc.callerel.wechat.consts.MediaType;
import cc.callerel.wechat.util.WxHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.log4j.Logger;

import com.alibaba.fastjson.JSONObject;

public class BaseAPI {

	private static Logger logger = Logger.getLogger(BaseAPI.class);
	/** 上传多媒体文件URL **/
	private static final String UPLOAD_MEDIA_URL = "http://file.api.weixin.qq.com/cgi-bin/media/upload?access_token=ACCESS_TOKEN&type=TYPE";

	/** 下载多媒体文件URL **/
	private static final String DOWN_MEDIA_URL = "http://file.api.weixin.qq.com/cgi-bin/media/get?access_token=ACCESS_TOKEN&media_id=MEDIA_ID";

	/** 获取access token的url **/
	public static String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=APPID&secret=APPSECRET";
	
	/**
	 * 从服务器中获取token,并将token缓存
	 * 
	 * @param appId
	 * @param appSecret
	 */
	public static AccessToken getAccessTokenFromServer(String appId, String appSecret) {
		// The APPID and APPSECRET placeholders in the template are swapped for the real values.
		String url = ACCESS_TOKEN_URL.replaceAll("APPID", appId).replaceAll("APPSECRET", appSecret);
		AccessToken token = WxHttpUtils.get(url, AccessToken.class);
		if (token.isSuccess()) {
			// The fetch time is stamped here because DefaultWechatCache measures expiry from
			// createTime. Only a successful token is stamped and cached.
			token.setCreateTime(System.currentTimeMillis());
			//存入缓存
			WechatCacheManager.cacheAccessToken(appId, token);
			return token;
		} else {
			logger.error("获取AccessToken失败，AppId:"+appId+",错误码："+token.getErrcode());
		}
		// On failure nothing is cached, so the next getAccessToken call contacts the server again.
		return new AccessToken(-2, "获取AccessToken失败");
	}

	/**
	 * 获取appId对应的appSecret
	 * 
	 * @param appId
	 * @return
	 */
	protected static synchronized String getAppSecret(String appId) {
		// This returns null until an Account for this appId has been put into AccountCache.
		Account account = AccountCache.get(appId);
		if (account == null) {
			logger.error("未找到appId[" + appId + "]的信息！");
			return null;
		}
		return account.getAppSecret();
	}

	/**
	 * 获取access_token(带缓存)
	 * 
	 * @return accessToken 或者为null
	 */
	public static synchronized String getAccessToken(String appId) {
		// The whole method is synchronized on BaseAPI.class. A thread that waited during another
		// thread's fetch therefore finds the new token here instead of fetching again.
		AccessToken cacheToken = WechatCacheManager.getAccessToken(appId);
		if (cacheToken != null)
			return cacheToken.getAccess_token();
		String appSecret = getAppSecret(appId);
		if (appSecret == null){
			logger.error("获取Appsecret失败，AppId:"+appId);
			return null;
		}
		AccessToken accessToken = getAccessTokenFromServer(appId, appSecret);
		// Failure covers both a server rejection and the -2 object returned by
		// getAccessTokenFromServer.
		if(!accessToken.isSuccess()){
			logger.error("从微信服务器获取Appsecret失败，AppId:"+appId);
			return null;
		}else{
			logger.debug("获取AccessToken成功，AppId:" + appId);
		}
		return accessToken.getAccess_token();
	}

	/**
	 * 带access_token调用微信接口，json为null时GET，否则POST
	 * 
	 * @return 微信的返回，获取AccessToken失败时errcode为-4
	 */
	protected static JSONObject call(String appId, String url, String json) {
		// A null json means GET; otherwise json is the POST body.
		String accessToken = getAccessToken(appId);
		if (accessToken == null) {
			logger.error("调用微信接口失败，获取AccessToken失败！AppId:" + appId);
			return new JSONObject().fluentPut("errcode", -4).fluentPut("errmsg", "获取AccessToken失败！");
		}
		url = url.replace("ACCESS_TOKEN", accessToken);
		JSONObject result = json == null ? WxHttpUtils.get(url, JSONObject.class) : WxHttpUtils.post(url, json, JSONObject.class);
		// fastjson's getIntValue returns 0 when errcode is missing, so replies without an errcode
		// field are treated as success and are not logged.
		if (result.getIntValue("errcode") != 0) {
			logger.error("调用微信接口失败，AppId:" + appId + ",错误码：" + result.getIntValue("errcode") + "," + result.getString("errmsg"));
		}
		return result;
	}

	/**
	 * 上传多媒体文件
	 * 
	 * @param appId
	 * @param file
	 * @param type
	 * @return
	 */
	public static MediaId uploadMedia(String appId,File file, MediaType type) {
		//校验文件大小
		if(!type.checkSizeLimit(file)){
			logger.error("上传多媒体文件失败，文件大小超过限制。限制为： "+type.getLimitSize()+"。文件地址："+file.getAbsolutePath());
			return new MediaId(-3,"上传文件大小超过限制！");
		}
		//获取accessToken
		String accessToken = BaseAPI.getAccessToken(appId);
		if(accessToken == null){
				logger.error("上传多媒体文件失败，获取AccessToken失败！");
				return new MediaId(-4,"获取AccessToken失败！");
		}
		//发送请求
		String url = UPLOAD_MEDIA_URL.replace("ACCESS_TOKEN", accessToken).replace("TYPE", type + "");
		return WxHttpUtils.uploadMedia(url, file, MediaId.class);
	}

	/**
	 * 下载多媒体文件
	 * 
	 * @param appId
	 * @param mediaId
	 * @return
	 */
	public static Media downMedia(String appId ,String mediaId) {
		String accessToken = BaseAPI.getAccessToken(appId);
		if(accessToken == null){
			logger.error("下载多媒体文件失败，获取AccessToken失败！");
			return new Media(-4,"获取AccessToken失败！");
		}
		String url = DOWN_MEDIA_URL.replace("ACCESS_TOKEN", accessToken).replace("MEDIA_ID", mediaId);
		try {
			return WxHttpUtils.downloadMedia(url);
		} catch (IOException e) {
			logger.error("下载多媒体文件失败，错误信息："+e.getMessage());
		}
		// This -5 result is reached only when downloadMedia throws IOException.
		return new Media(-5,"未知失败！");
	}
	
	/**
	 * 服务器配置签名验证
	 * 
	 * @param token
	 *            appToken
	 * @param signature
	 *            微信加密签名
	 * @param timestamp
	 *            时间戳
	 * @param nonce
	 *            随机数
	 * @return
	 */
	public static final boolean checkSignature(String token, String signature, String timestamp, String nonce) {
		// The three strings are sorted in natural String order and concatenated, then the SHA-1
		// hex digest is compared with signature. For example, token "b", timestamp "c" and nonce
		// "a" hash "abc". The comparison is case-sensitive, and sha1Hex yields lowercase hex.
		List<String> params = new ArrayList<String>();
		params.add(token);
		params.add(timestamp);
		params.add(nonce);
		Collections.sort(params, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				return o1.compareTo(o2);
			}
		});
		String temp = params.get(0) + params.get(1) + params.get(2);
		return DigestUtils.sha1Hex(temp).equals(signature);
	}
}
