/*
 * Binds one WeChat application id to forwarding methods over the static BaseAPI, GroupAPI,
 * MenuAPI, MessageAPI, OAuth2API, QrcodeAPI, URLAPI, UserAPI and JSAPI helpers, so callers give
 * the id once instead of on every call. Most methods pass the id straight through as the first
 * argument. Many methods whose result reports isSuccess() turn any null or unsuccessful reply into
 * null, so the caller sees either a good result or nothing, never the error fields. The only state
 * is the id, which is fixed when the wrapper is built.
 */
package cc.callerel.wechat.api;

import cc.callerel.wechat.bean.group.Group;
import cc.callerel.wechat.bean.media.Media;
import cc.callerel.wechat.bean.media.MediaId;
import cc.callerel.wechat.bean.menu.Menu;
import cc.callerel.wechat.bean.message.MessageType;
import cc.callerel.wechat.bean.message.mass.Article;
import cc.callerel.wechat.bean.message.mass.MassStatus;
import cc.callerel.wechat.bean.message.mass.MsgId;
import cc.callerel.wechat.bean.message.send.CustomMessage;
import cc.callerel.wechat.bean.oauth.OAuthAccessToken;
import cc.callerel.wechat.bean.oauth.OAuthUser;
import cc.callerel.wechat.bean.qrcoe.Qrcode;
import cc.callerel.wechat.bean.user.User;
import cc.callerel.wechat.bean.user.Users;
import cc.callerel.wechat.consts.MediaType;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Instances keep nothing but appId, so any number of them may be made for the same application;
 * every call forwards to a static helper.
 */
public class WeChatAPI {	
	private String appId;
	
	/**
	 * Private, so code outside this class can only get instances through getAPI.
	 */
	private WeChatAPI(String appId){
		this.appId = appId;
	}
	
	/**
	 * Returns a new wrapper on every call; nothing is reused or checked, and a null appId is
	 * stored as given.
	 */
	public static WeChatAPI getAPI(String appId){
		return new WeChatAPI(appId);
	}
	
	public String getAccessToken(){
		return BaseAPI.getAccessToken(appId);
	}
	
	public MediaId uploadMedia(File file,MediaType type){
		MediaId mediaId = BaseAPI.uploadMedia(appId, file, type);
		// A null reply and a reply whose isSuccess() is false both become null, so callers need
		// only a null check; the same filter repeats in most methods below.
		if(mediaId != null && mediaId.isSuccess()){
			return mediaId;
		}
		return null;
	}
	public Media downMedia(String mediaId){
		Media media = BaseAPI.downMedia(appId, mediaId);
		if(media != null && media.isSuccess()){
			return media;
		}
		return null;
	}
	
	/**
	 * Does not use appId: the result depends only on the token and the three request values passed
	 * in.
	 */
	public final boolean checkSignature(String token,String signature,String timestamp,String nonce){
		return BaseAPI.checkSignature(token, signature, timestamp, nonce);
	}
	/************************用户分组管理**********************************************************************/
	public Group createGroup(String name){
		// Returns the helper's result unfiltered, unlike the media methods above; the other group
		// methods, the menu methods and updateUserRemark pass results straight through in the same
		// way.
		return GroupAPI.createGroup(appId, name);
	}
	public List<Group> getGroups(){
		return GroupAPI.getGroups(appId);
	}
	public String getUserGroupId(String openId){
		return GroupAPI.getUserGroupId(appId, openId);
	}
	public boolean updateGroup(Group group){
		return GroupAPI.updateGroup(appId, group);
	}
	public boolean moveMemberGroup(String openId,String groupId){
		return GroupAPI.moveMemberGroup(appId, openId, groupId);
	}
	/************************自定义菜单管理**********************************************************************/
	public Menu getMenu(){
		return MenuAPI.getMenu(appId);
	}
	public Boolean deleteMenu(){
		return MenuAPI.deleteMenu(appId);
	}
	public Boolean createMenu(String menu){
		return MenuAPI.createMenu(appId, menu);
	}
	/************************客服消息管理**********************************************************************/
	public boolean sendCustomMessage(String message){
		// Sends a body that is already serialised; the reply's isSuccess() is read directly,
		// without the null filter used by the mass methods.
		return MessageAPI.sendCustomMessage(appId, message).isSuccess();
	}
	/**
	 * The recipient is given separately here, matching the openId argument of
	 * CustomMessage.toJSON.
	 */
	public boolean sendCustomMessage(CustomMessage message,String openId){
		return MessageAPI.sendCustomMessage(appId, message,openId).isSuccess();
	}
	/************************群发消息接口**********************************************************************/
	public MsgId sendMassMessage(MessageType messageType,String mediaId){
		MsgId msgId = MessageAPI.sendMassMessage(appId, messageType, mediaId);
		if(msgId != null && msgId.isSuccess()){
			return msgId;
		}
		return null;
	}
	public MsgId sendMassMessage(MessageType messageType,String content,List<String> users){
		// Targets the accounts listed in users; the next overload targets a group by groupId
		// instead.
		MsgId msgId = MessageAPI.sendMassMessage(appId, messageType, content, users);
		if(msgId != null && msgId.isSuccess()){
			return msgId;
		}
		return null;
	}
	public MsgId sendMassMessage(MessageType messageType,String content,String groupId){
		MsgId msgId = MessageAPI.sendMassMessage(appId, messageType, content, groupId);
		if(msgId != null && msgId.isSuccess()){
			return msgId;
		}
		return null;
	}
	public MediaId uploadNews(List<Article> articles){
		MediaId mediaId = MessageAPI.uploadNews(appId, articles);
		if(mediaId != null && mediaId.isSuccess()){
			return mediaId;
		}
		return null;
	}
	public MediaId uploadVideo(String mediaId, String title, String description){
		MediaId m = MessageAPI.uploadVideo(appId, mediaId, title, description);
		if(m != null && m.isSuccess()){
			return m;
		}
		return null;
	}
	public MsgId previewMessage(MessageType type,String content,String openId){
		MsgId msgId = MessageAPI.preview(appId, type, content, openId);
		if(msgId != null && msgId.isSuccess()){
			return msgId;
		}
		return null;
	}
	public boolean deleteMessage(String msgId){
		// Returns only the success flag; the helper's reply is read without a null check.
		return MessageAPI.delete(appId, msgId).isSuccess();
	} 
	public boolean queryMessageStatus(String msgId){
		MassStatus massStatus = MessageAPI.queryStatus(appId, msgId);
		if(massStatus != null && massStatus.isSuccess()){
			// Gives true only when the query succeeds and msg_status is exactly SEND_SUCCESS; a
			// failed query and any other status both give false, so false does not tell them
			// apart.
			return massStatus.getMsg_status().equals("SEND_SUCCESS");
		}
		return false;
	}
	/************************网页授权**********************************************************************/
	public String generateOAuth2BaseUrl(String uri){
		return OAuth2API.generateOAuth2BaseUrl(appId, uri);
	}
	public String generateOAuth2UserInfoUrl(String uri){
		return OAuth2API.generateOAuth2UserInfoUrl(appId, uri);
	}
	public OAuthAccessToken getOAuthAccessToken(String code){
		// Exchanges the code and returns the whole token reply; getOpenIdByCode does the same
		// exchange but keeps only the openid, so calling both with one code makes two exchanges.
		OAuthAccessToken oAuthAccessToken = OAuth2API.getAccessToken(appId, code);
		if(oAuthAccessToken != null && oAuthAccessToken.isSuccess()){
			return oAuthAccessToken;
		}
		return null;
	}
	public String getOpenIdByCode(String code){
		OAuthAccessToken oAuthAccessToken = OAuth2API.getAccessToken(appId, code);
		if(oAuthAccessToken != null && oAuthAccessToken.isSuccess()){
			return oAuthAccessToken.getOpenid();
		}
		return null;
	}
	public OAuthAccessToken refreshAccessToken(String refresh_token){
		OAuthAccessToken oAuthAccessToken = OAuth2API.refreshAccessToken(appId, refresh_token);
		if(oAuthAccessToken != null && oAuthAccessToken.isSuccess()){
			return oAuthAccessToken;
		}
		return null;
	}
	public OAuthUser getOAuthUserInfo(String accessToken,String openId){
		// Uses no appId; the request is identified only by the accessToken and openId passed in,
		// and the openid can come from getOAuthAccessToken's reply.
		OAuthUser oAuthUser = OAuth2API.getUserInfo(accessToken, openId);
		if(oAuthUser != null && oAuthUser.isSuccess()){
			return oAuthUser;
		}
		return null;
	}
	/************************二维码**********************************************************************/
	public Qrcode createQrcode(Integer scene_id,Integer expire_seconds){
		Qrcode qrcode = QrcodeAPI.createQrcode(appId, scene_id, expire_seconds);
		if(qrcode != null && qrcode.isSuccess()){
			return qrcode;
		}
		return null;
	}
	public String getQrCodeURL(String ticket){
		// Needs no appId; only the ticket is passed on.
		return QrcodeAPI.getQrCodeURL(ticket);
	}
	/************************长链接转短链**********************************************************************/
	public String toShortUrl(String long_url){
		return URLAPI.toShort(appId, long_url);
	}
	/************************微信用户**********************************************************************/
	public User getUserInfo(String openId){
		User user = UserAPI.getUserInfo(appId, openId);
		if(user != null && user.isSuccess()){
			return user;
		}
		return null;
	}
	public boolean updateUserRemark(String openId,String remark){
		return UserAPI.updateUserRemark(appId, openId, remark);
	}
	public Users getUserList(String nextOpenId){
		Users users = UserAPI.getUserList(appId, nextOpenId);
		if(users != null && users.isSuccess()){
			return users;
		}
		return null;
	}
	public String getJSAPITicket(){
		// Both JS-API methods pass the helper's results through unfiltered.
		return JSAPI.getJSAPITicket(appId);
	}
	public Map<String,String> getJSAPIConfig(String url){
		return JSAPI.getJSAPIConfig(appId, url);
	}
}
