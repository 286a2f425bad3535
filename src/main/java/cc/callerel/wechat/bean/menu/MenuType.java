package cc.callerel.wechat.bean.menu;

/**
 * Names are lowercase. Renaming a constant changes its name() string.
 */
public enum MenuType {
	click,// 点击推事件
	view,// 跳转URL
	scancode_push,// 扫码推事件
	scancode_waitmsg,// 扫码带提示
	pic_sysphoto,// 弹出系统拍照发图
	pic_photo_or_album,// 弹出拍照或者相册发图
	pic_weixin,// 弹出微信相册发图器
	location_select// 弹出地理位置选择器
}
