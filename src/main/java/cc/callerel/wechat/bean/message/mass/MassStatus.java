/*
 * Reply of the mass status query: msg_id echoes the queried message and msg_status carries the
 * server's status string, alongside the inherited errcode.
 */
package cc.callerel.wechat.bean.message.mass;

import cc.callerel.wechat.bean.Status;

/**
 * 群发消息的发送状态
 */
public class MassStatus extends Status {
	private static final long serialVersionUID = 1L;

	private String msg_id;
	private String msg_status;

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getMsg_status() {
		return msg_status;
	}

	public void setMsg_status(String msg_status) {
		this.msg_status = msg_status;
	}
}
