/*
 * Lists the message kinds taken by WeChatAPI's mass-send and preview methods.
 */
package cc.callerel.wechat.bean.message;

public enum MessageType {
	mpnews,
	text,
	voice,
	image,
	mpvideo,
	video
}
