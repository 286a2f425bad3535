/*
 * Holds a jsapi_ticket reply mapped by fastjson through its snake_case fields, with createTime in
 * epoch milliseconds. The ticket string is what the JS-SDK config signature hashes.
 */
package cc.callerel.wechat.bean;

/**
 * JS-SDK的jsapi_ticket，createTime为获取时间（毫秒）
 */
public class JSAPITicket extends Status {
	private static final long serialVersionUID = 1L;

	private String ticket;
	private Integer expires_in;
	private Long createTime;

	public JSAPITicket() {}

	/**
	 * Builds a failed result with only errcode and errmsg set.
	 */
	public JSAPITicket(Integer errcode, String errmsg) {
		super(errcode, errmsg);
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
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
