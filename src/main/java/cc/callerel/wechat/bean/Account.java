/*
 * Carries an app id and secret pair, set by the constructor and afterwards only read.
 */
package cc.callerel.wechat.bean;

/**
 * 公众号账号：appId和appSecret
 */
public class Account {
	private String appId;

	private String appSecret;

	/**
	 * Stores both values exactly as passed.
	 */
	public Account(String appId, String appSecret) {
		this.appId = appId;
		this.appSecret = appSecret;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppSecret() {
		return appSecret;
	}
}
