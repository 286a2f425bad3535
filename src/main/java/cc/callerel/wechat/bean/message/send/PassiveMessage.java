/*
 * Contract for a message that renders itself as XML from a sender, a receiver and an int creation
 * time.
 */
package cc.callerel.wechat.bean.message.send;

import java.io.Serializable;

public interface PassiveMessage extends Serializable{
	public String toXML(String fromUserName,String toUserName,int createTime);
}
