/*
 * Lists the custom message kinds; unlike MessageType it has music and news but no mpvideo.
 */
package cc.callerel.wechat.consts;

public enum CustomMessageType {
	text,
	image,
	voice,
	video,
	music,
	news,
	mpnews
}
