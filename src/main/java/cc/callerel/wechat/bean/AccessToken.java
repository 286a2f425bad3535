/*
 * Holds an access_token reply mapped by fastjson, whose snake_case fields match the JSON keys.
 * createTime is held in epoch milliseconds; the caches compare it with the current time to drop
 * stale entries.
 */
package cc.callerel.wechat.bean;

/**
 * 接口调用凭证access_token，createTime为获取时间（毫秒）
 */
public class AccessToken extends Status {
	private static final long serialVersionUID = 1L;

	private String access_token;
	private Integer expires_in;
	private Long createTime;

	public AccessToken() {}

	/**
	 * Builds a failed result that carries only errcode and errmsg.
	 */
	public AccessToken(Integer errcode, String errmsg) {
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

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
}
