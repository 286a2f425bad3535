/*
 * Adds a msg_id to the Status error code and message; WeChatAPI returns it from mass sends and
 * previews only when isSuccess() holds.
 */
package cc.callerel.wechat.bean.message.mass;

import cc.callerel.wechat.bean.Status;

public class MsgId extends Status{
	private static final long serialVersionUID = 1L;
	
	private String msg_id;
	
	public MsgId(){}
	
	public MsgId(Integer errcode,String errmsg){
		super(errcode, errmsg);
	}

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}
}
