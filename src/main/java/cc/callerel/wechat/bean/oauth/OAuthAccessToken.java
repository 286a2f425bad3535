/*
 * Reply of the web-authorization token exchange and refresh. access_token and openid are used to
 * fetch OAuthUser. refresh_token is passed to refreshAccessToken to get a new access_token, which
 * in the test differs from the first. scope reflects the requested authorization, such as
 * snsapi_base or snsapi_userinfo, and the errcode constructor builds local failures.
 */
package cc.callerel.wechat.bean.oauth;

import cc.callerel.wechat.bean.Status;

/**
 * 网页授权access_token
 */
public class OAuthAccessToken extends Status {
	private static final long serialVersionUID = 1L;

	private String access_token;
	private Integer expires_in;
	private String refresh_token;
	private String openid;
	private String scope;

	public OAuthAccessToken() {}

	public OAuthAccessToken(Integer errcode, String errmsg) {
		super(errcode, errmsg);
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public Integer getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(Integer expires_in) {
		this.expires_in = expires_in;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}
}
