package cc.callerel.wechat.consts;

/**
 * Only these two kinds exist.
 */
public enum QrcodeType {
	QR_SCENE,		//临时二维码
	QR_LIMIT_SCENE	//永久二维码
}
