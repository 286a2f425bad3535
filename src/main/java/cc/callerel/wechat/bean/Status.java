/*
 * Base of the reply beans: errcode and errmsg come from the server JSON, and subclasses add the
 * payload fields.
 */
package cc.callerel.wechat.bean;

import java.io.Serializable;

/**
 * 微信接口返回的状态，errcode为空或0时表示成功
 */
public class Status implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer errcode;

	private String errmsg;

	public Status() {}

	public Status(Integer errcode, String errmsg) {
		this.errcode = errcode;
		this.errmsg = errmsg;
	}

	public boolean isSuccess() {
		// A reply without errcode leaves it null and counts as success. The null test runs first,
		// so unboxing in errcode == 0 cannot throw.
		return errcode == null || errcode == 0;
	}

	public Integer getErrcode() {
		return errcode;
	}

	public void setErrcode(Integer errcode) {
		this.errcode = errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
}
