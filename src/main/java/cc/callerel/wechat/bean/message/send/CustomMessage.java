/*
 * Contract for a customer-service message that renders itself as JSON for one openId.
 */
package cc.callerel.wechat.bean.message.send;

import java.io.Serializable;

public interface CustomMessage extends Serializable{
	public String toJSON(String openId);
}
