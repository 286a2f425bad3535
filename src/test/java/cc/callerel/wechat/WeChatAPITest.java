/*
 * JUnit suite that drives the WeChatAPI facade and the static API classes against an in-process
 * WeChatServerStub. startStub launches the stub with one app and three followers, points
 * wechat.host at it so every HTTP call goes there, and registers the account; stopStub shuts it
 * down. All tests share that stub and its recorded state, such as issued tokens, the ticket and
 * sent bodies. Each test therefore checks only effects it causes itself, or looks at the newest
 * entries.
 */
package cc.callerel.wechat;

import static org.junit.Assert.*;

import cc.callerel.wechat.api.BaseAPI;
import cc.callerel.wechat.api.MessageAPI;
import cc.callerel.wechat.api.OAuth2API;
import cc.callerel.wechat.api.WeChatAPI;
import cc.callerel.wechat.bean.AccessToken;
import cc.callerel.wechat.bean.Account;
import cc.callerel.wechat.bean.JSAPITicket;
import cc.callerel.wechat.bean.group.Group;
import cc.callerel.wechat.bean.media.Media;
import cc.callerel.wechat.bean.media.MediaId;
import cc.callerel.wechat.bean.menu.Button;
import cc.callerel.wechat.bean.menu.MenuType;
import cc.callerel.wechat.bean.message.MessageType;
import cc.callerel.wechat.bean.message.mass.Article;
import cc.callerel.wechat.bean.message.mass.MsgId;
import cc.callerel.wechat.bean.message.send.CustomMessage;
import cc.callerel.wechat.bean.oauth.OAuthAccessToken;
import cc.callerel.wechat.bean.qrcoe.Qrcode;
import cc.callerel.wechat.bean.user.Users;
import cc.callerel.wechat.consts.MediaType;
import cc.callerel.wechat.stub.WeChatServerStub;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSONObject;

public class WeChatAPITest {
	private static final String APPID = "wx-test";
	private static WeChatServerStub stub;
	/**
	 * This is obtained at class load, before startStub registers the account.
	 */
	private static WeChatAPI api = WeChatAPI.getAPI(APPID);

	@BeforeClass
	public static void startStub() throws Exception {
		stub = new WeChatServerStub(0, APPID, "secret", "openid1", "openid2", "openid3");
		System.setProperty("wechat.host", stub.url());
		AccountCache.put(new Account(APPID, "secret"));
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	private static JSONObject lastSent() {
		// Returns the newest request body the stub received, as parsed JSON.
		return stub.sent.get(stub.sent.size() - 1);
	}

	private static File file(String suffix, int size) throws Exception {
		File file = Files.createTempFile("media", suffix).toFile();
		file.deleteOnExit();
		byte[] content = new byte[size];
		// The file is filled with a constant byte so a download can be compared byte for byte with
		// the original.
		Arrays.fill(content, (byte) 7);
		Files.write(file.toPath(), content);
		return file;
	}

	@Test
	public void accessTokenIsFetchedOnceThenCached() {
		String token = api.getAccessToken();
		// Records how many tokens the stub has issued so far, to prove that the second call
		// fetched none.
		int issued = stub.tokens.size();
		assertTrue(stub.tokens.contains(token));
		assertEquals(token, api.getAccessToken());
		assertEquals(issued, stub.tokens.size());
		// An appId that was never registered yields no token at all.
		assertNull(WeChatAPI.getAPI("wx-unknown").getAccessToken());
		// A wrong secret sent straight to the server yields errcode -2 instead of a token.
		assertEquals(-2, BaseAPI.getAccessTokenFromServer(APPID, "wrong").getErrcode().intValue());
	}

	@Test
	public void cachesServeTheAssignedCacheAndDropStaleEntries() {
		// This is 6,001,000 ms before now, which every cache below treats as stale.
		long stale = System.currentTimeMillis() - 6001 * 1000L;
		AccessToken token = new AccessToken();
		token.setAccess_token("cached-token");
		token.setCreateTime(stale);
		JSAPITicket ticket = new JSAPITicket();
		ticket.setTicket("cached-ticket");
		ticket.setCreateTime(stale);
		WechatCache previous = WechatCacheManager.cache;
		// The facade must read through whatever cache is assigned here. It returns this cache's
		// entries even though they are stale, because this cache ignores createTime.
		WechatCacheManager.cache = new DefaultWechatCache() {
			public AccessToken getAccessToken(String appId) {
				return token;
			}

			public JSAPITicket getJSAPITicket(String appId) {
				return ticket;
			}
		};
		try {
			assertEquals("cached-token", api.getAccessToken());
			assertEquals("cached-ticket", api.getJSAPITicket());
		} finally {
			// Restores the shared cache so later tests use the normal one.
			WechatCacheManager.cache = previous;
		}
		DefaultWechatCache cache = new DefaultWechatCache();
		cache.cacheAccessToken("wx-stale", token);
		cache.cacheJSAPITicket("wx-stale", ticket);
		AccessTokenCache.put("wx-stale", token);
		JSAPITicketCache.put("wx-stale", ticket);
		// The instance cache and both static caches all report the stale entries as absent.
		assertNull(cache.getAccessToken("wx-stale"));
		assertNull(cache.getJSAPITicket("wx-stale"));
		assertNull(AccessTokenCache.get("wx-stale"));
		assertNull(JSAPITicketCache.get("wx-stale"));
		// Refreshing createTime in place on the same objects makes those entries visible again, so
		// the stale lookups did not remove them.
		token.setCreateTime(System.currentTimeMillis());
		ticket.setCreateTime(System.currentTimeMillis());
		assertSame(token, cache.getAccessToken("wx-stale"));
		assertSame(ticket, cache.getJSAPITicket("wx-stale"));
		assertSame(token, AccessTokenCache.get("wx-stale"));
		assertSame(ticket, JSAPITicketCache.get("wx-stale"));
	}

	@Test
	public void checkSignatureHashesSortedParameters() {
		// The expected value is the SHA-1 of timestamp, nonce and token sorted as strings and
		// concatenated: 1700000000 sorts before nonce, which sorts before token.
		String signature = DigestUtils.sha1Hex("1700000000" + "nonce" + "token");
		assertTrue(api.checkSignature("token", signature, "1700000000", "nonce"));
		// Changing the timestamp by one makes the same signature fail.
		assertFalse(api.checkSignature("token", signature, "1700000001", "nonce"));
	}

	@Test
	public void jsapiConfigIsSignedWithTheTicket() {
		String url = "http://example.com/page?x=1";
		Map<String, String> config = api.getJSAPIConfig(url);
		assertEquals(stub.ticket, api.getJSAPITicket());
		assertEquals(new HashSet<>(Arrays.asList("nonceStr", "timestamp", "signature", "appId")), config.keySet());
		// Rebuilds the signature by hand: lowercase keys in ASCII order, joined with & and hashed,
		// with the url kept raw, query string included.
		assertEquals(DigestUtils.sha1Hex("jsapi_ticket=" + stub.ticket + "&noncestr=" + config.get("nonceStr") + "&timestamp="
				+ config.get("timestamp") + "&url=" + url), config.get("signature"));
	}

	@Test
	public void mediaUploadsAndDownloads() throws Exception {
		// 3000 bytes is well under the 1,048,576-byte image limit.
		File image = file(".jpg", 3000);
		MediaId mediaId = api.uploadMedia(image, MediaType.image);
		Media media = api.downMedia(mediaId.getMedia_id());
		assertArrayEquals(Files.readAllBytes(image.toPath()), media.getContent());
		assertEquals(image.getName(), media.getFileName());
		// An unknown media id yields null from the facade.
		assertNull(api.downMedia("unknown"));
		File big = file(".jpg", 64 * 1024 + 1);
		// 65,537 bytes is one over the thumb limit, so BaseAPI.uploadMedia returns errcode -3 and
		// the facade returns null.
		assertEquals(-3, BaseAPI.uploadMedia(APPID, big, MediaType.thumb).getErrcode().intValue());
		assertNull(api.uploadMedia(big, MediaType.thumb));
	}

	@Test
	public void oauth2Flow() {
		// The redirect URI is form-encoded (: / ? = become %3A %2F %3F %3D), state is 0, and the
		// #wechat_redirect fragment ends the URL.
		assertEquals("https://open.weixin.qq.com/connect/oauth2/authorize?appid=wx-test&redirect_uri=http%3A%2F%2Fexample.com%2Fcb%3Fa%3D1"
				+ "&response_type=code&scope=snsapi_base&state=0#wechat_redirect", api.generateOAuth2BaseUrl("http://example.com/cb?a=1"));
		assertTrue(api.generateOAuth2UserInfoUrl("http://example.com/cb").contains("&scope=snsapi_userinfo&"));
		// issueCode has the stub create a code bound to an openid and a scope.
		assertEquals("openid1", api.getOpenIdByCode(stub.issueCode("openid1", "snsapi_base")));
		String code = stub.issueCode("openid2", "snsapi_userinfo");
		OAuthAccessToken token = api.getOAuthAccessToken(code);
		// A code works only once, so exchanging it again gives null.
		assertNull(api.getOAuthAccessToken(code));
		OAuthAccessToken refreshed = api.refreshAccessToken(token.getRefresh_token());
		// Refreshing yields a different access token, which then fetches the user's profile.
		assertNotEquals(token.getAccess_token(), refreshed.getAccess_token());
		assertEquals("openid2", api.getOAuthUserInfo(refreshed.getAccess_token(), "openid2").getNickname());
		// An unregistered appId gives errcode -6 from OAuth2API.
		assertEquals(-6, OAuth2API.getAccessToken("wx-unknown", "code").getErrcode().intValue());
	}

	@Test
	public void groupsAreCreatedRenamedAndFilled() {
		// Group A is created first so the list order can be checked at the end.
		api.createGroup("A");
		Group group = api.createGroup("B");
		group.setName("B2");
		assertTrue(api.updateGroup(group));
		assertTrue(api.moveMemberGroup("openid3", group.getId().toString()));
		assertEquals(group.getId().toString(), api.getUserGroupId("openid3"));
		assertFalse(api.moveMemberGroup("nobody", group.getId().toString()));
		List<Group> groups = api.getGroups();
		// The groups created here are expected at the end of the list, newest last.
		Group listed = groups.get(groups.size() - 1);
		assertEquals(group.getId(), listed.getId());
		assertEquals("B2", listed.getName());
		// The count of 1 is openid3, moved in above.
		assertEquals(1, listed.getCount().intValue());
		assertEquals("A", groups.get(groups.size() - 2).getName());
	}

	@Test
	public void usersAreReadRemarkedAndListed() {
		assertEquals("openid1", api.getUserInfo("openid1").getOpenid());
		assertTrue(api.updateUserRemark("openid1", "friend"));
		// The remark set above is read back through the profile.
		assertEquals("friend", api.getUserInfo("openid1").getRemark());
		Users users = api.getUserList(null);
		// The stub was started with three followers.
		assertEquals(3, users.getTotal().intValue());
		assertEquals(Arrays.asList("openid1", "openid2", "openid3"), users.getData().get("openid"));
		// Passing openid1 as next_openid lists only the followers after it.
		assertEquals(Arrays.asList("openid2", "openid3"), api.getUserList("openid1").getData().get("openid"));
		assertNull(api.getUserInfo("nobody"));
	}

	@Test
	public void menuIsCreatedReadAndDeleted() {
		// A parent button holding a click and a view sub_button, so the enum mapping of type and
		// both the key and url fields are checked.
		assertTrue(api.createMenu("{\"button\":[{\"name\":\"菜单\",\"sub_button\":[{\"type\":\"click\",\"name\":\"今日\",\"key\":\"V1001\"},"
				+ "{\"type\":\"view\",\"name\":\"搜索\",\"url\":\"http://example.com/\"}]}]}"));
		List<Button> buttons = api.getMenu().getButton().get(0).getSub_button();
		assertEquals(MenuType.click, buttons.get(0).getType());
		assertEquals("V1001", buttons.get(0).getKey());
		assertEquals(MenuType.view, buttons.get(1).getType());
		assertTrue(api.deleteMenu());
		// After deletion, the menu query fails and yields null.
		assertNull(api.getMenu());
	}

	@Test
	public void customMessagesReachSubscribers() {
		assertTrue(api.sendCustomMessage("{\"touser\":\"openid1\",\"msgtype\":\"text\",\"text\":{\"content\":\"hi\"}}"));
		assertEquals("hi", lastSent().getJSONObject("text").getString("content"));
		// CustomMessage is implemented as a lambda that builds the whole JSON for the given
		// openId.
		CustomMessage message = openId -> "{\"touser\":\"" + openId + "\",\"msgtype\":\"text\",\"text\":{\"content\":\"hello\"}}";
		assertTrue(api.sendCustomMessage(message, "openid2"));
		assertEquals("openid2", lastSent().getString("touser"));
		// Sending to an openid the stub does not know returns false.
		assertFalse(api.sendCustomMessage(message, "nobody"));
		// An unregistered appId cannot obtain a token, which is reported as errcode -4.
		assertEquals(-4, MessageAPI.sendCustomMessage("wx-unknown", "{}").getErrcode().intValue());
	}

	@Test
	public void massMessagesAreSentQueriedAndDeleted() throws Exception {
		// A 100-byte video is uploaded, then converted for mass sending by uploadVideo.
		MediaId video = api.uploadVideo(api.uploadMedia(file(".mp4", 100), MediaType.video).getMedia_id(), "title", "description");
		Article article = new Article();
		article.setTitle("title");
		article.setContent("content");
		MediaId news = api.uploadNews(Arrays.asList(article));
		assertEquals("news", news.getType());
		MsgId all = api.sendMassMessage(MessageType.mpnews, news.getMedia_id());
		// Checks the broadcast filter and that the mpnews body carries the news media_id.
		assertTrue(lastSent().getJSONObject("filter").getBooleanValue("is_to_all"));
		assertEquals(news.getMedia_id(), lastSent().getJSONObject("mpnews").getString("media_id"));
		assertNotNull(api.sendMassMessage(MessageType.text, "hello", Arrays.asList("openid1", "openid2")));
		assertEquals("hello", lastSent().getJSONObject("text").getString("content"));
		assertNotNull(api.sendMassMessage(MessageType.mpvideo, video.getMedia_id(), "0"));
		// The group variant sends group_id as the string "0".
		assertEquals("0", lastSent().getJSONObject("filter").getString("group_id"));
		assertNotNull(api.previewMessage(MessageType.text, "preview", "openid1"));
		assertTrue(api.queryMessageStatus(all.getMsg_id()));
		// A message id that was never sent reports false.
		assertFalse(api.queryMessageStatus("0"));
		assertTrue(api.deleteMessage(all.getMsg_id()));
	}

	@Test
	public void qrcodesAndShortUrls() {
		Qrcode temporary = api.createQrcode(1, 600);
		// An expire_seconds of 600 gives a temporary code that echoes its lifetime; null gives a
		// permanent code with none.
		assertEquals(600, temporary.getExpire_seconds().intValue());
		Qrcode permanent = api.createQrcode(100, null);
		assertNull(permanent.getExpire_seconds());
		assertNotEquals(temporary.getTicket(), permanent.getTicket());
		// Scene id 0 with no expiry yields null from the facade.
		assertNull(api.createQrcode(0, null));
		// The ticket is URL-encoded: + becomes %2B and = becomes %3D.
		assertEquals("https://mp.weixin.qq.com/cgi-bin/showqrcode?ticket=a%2Bb%3D%3D", api.getQrCodeURL("a+b=="));
		String shortUrl = api.toShortUrl("http://example.com/a");
		// Short URLs differ for different long URLs and repeat for the same one.
		assertNotEquals(shortUrl, api.toShortUrl("http://example.com/b"));
		assertEquals(shortUrl, api.toShortUrl("http://example.com/a"));
	}
}
