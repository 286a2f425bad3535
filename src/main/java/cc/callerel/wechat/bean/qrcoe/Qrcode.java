/*
 * Reply of QR code creation. ticket is what getQrCodeURL encodes into the image URL.
 * expire_seconds is echoed for temporary codes and stays null for permanent ones, as the test
 * checks. url is kept as the server returns it.
 */
package cc.callerel.wechat.bean.qrcoe;

import cc.callerel.wechat.bean.Status;

/**
 * 二维码ticket
 */
public class Qrcode extends Status {
	private static final long serialVersionUID = 1L;

	private String ticket;
	private Integer expire_seconds;
	private String url;

	public Qrcode() {}

	public Qrcode(Integer errcode, String errmsg) {
		super(errcode, errmsg);
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public Integer getExpire_seconds() {
		return expire_seconds;
	}

	public void setExpire_seconds(Integer expire_seconds) {
		this.expire_seconds = expire_seconds;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
