package cc.callerel.wechat.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * 替身：微信公众平台API服务器的一个小型可运行替代（测试和示例用），状态保存在内存中。
 * 一个公众号（appId、secret）和若干关注者；答复由请求和此前的请求算出。
 */
public class WeChatServerStub {
	private final HttpServer server;
	private final String appId, secret;
	private int seq = 100;
	/** 已发出的access_token **/
	public final Set<String> tokens = new HashSet<>();
	/** 最近发出的jsapi_ticket **/
	public String ticket;
	/** 已发送的客服消息和群发消息 **/
	public final List<JSONObject> sent = new ArrayList<>();
	private final Map<String, JSONObject> users = new LinkedHashMap<>();
	private final Map<Integer, String> groups = new LinkedHashMap<>();
	private final Map<String, JSONObject> media = new HashMap<>();
	private final Map<String, String[]> codes = new HashMap<>(), oauthTokens = new HashMap<>(), refreshTokens = new HashMap<>();
	private final Map<String, JSONObject> massMessages = new HashMap<>();
	private final Map<String, String> shortUrls = new HashMap<>();
	private JSONObject menu;

	public WeChatServerStub(int port, String appId, String secret, String... openIds) throws IOException {
		this.appId = appId;
		this.secret = secret;
		groups.put(0, "未分组");
		for (String openId : openIds) {
			users.put(openId, new JSONObject().fluentPut("subscribe", 1).fluentPut("openid", openId).fluentPut("nickname", openId)
					.fluentPut("sex", 0).fluentPut("language", "zh_CN").fluentPut("subscribe_time", System.currentTimeMillis() / 1000)
					.fluentPut("remark", "").fluentPut("groupid", 0));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		new WeChatServerStub(Integer.parseInt(args[0]), args[1], args[2], Arrays.copyOfRange(args, 3, args.length));
	}

	/** wechat.host的取值 **/
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** 代替用户的授权页：为关注者发一个一次性的code **/
	public synchronized String issueCode(String openId, String scope) {
		String code = id("CODE");
		// A code stays valid here until it is used, whereas WeChat lets an unused authorization
		// code lapse after about five minutes.
		codes.put(code, new String[] { openId, scope });
		return code;
	}

	private String id(String prefix) {
		return prefix + (++seq);
	}

	private static JSONObject error(int errcode, String errmsg) {
		return new JSONObject().fluentPut("errcode", errcode).fluentPut("errmsg", errmsg);
	}

	private static JSONObject ok() {
		return error(0, "ok");
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
		}
		String path = exchange.getRequestURI().getPath();
		JSONObject answer;
		synchronized (this) {
			boolean open = path.startsWith("/sns/") || path.equals("/cgi-bin/token");
			answer = open || tokens.contains(query.get("access_token")) ? answer(path, query, body.toByteArray(), exchange)
					: error(40001, "invalid credential");
		}
		byte[] out;
		if (answer.containsKey("bytes")) {
			out = answer.getBytes("bytes");
			exchange.getResponseHeaders().set("Content-Type", answer.getString("contentType"));
			exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + answer.getString("fileName") + "\"");
		} else {
			out = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		}
		exchange.sendResponseHeaders(200, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	private JSONObject answer(String path, Map<String, String> query, byte[] raw, HttpExchange exchange) {
		JSONObject body = raw.length > 0 && raw[0] == '{' ? JSON.parseObject(new String(raw, StandardCharsets.UTF_8)) : new JSONObject();
		String openId = body.getString("openid");
		switch (path) {
		case "/cgi-bin/token":
		case "/sns/oauth2/access_token":
			if (!appId.equals(query.get("appid")))
				return error(40013, "invalid appid");
			if (!secret.equals(query.get("secret")))
				return error(40001, "invalid credential");
			if (path.startsWith("/sns/"))
				return oauthToken(codes.remove(query.get("code")), 40029, "invalid code");
			String token = id("TOKEN");
			// Tokens issued here never expire, although the reply says expires_in 7200, whereas a
			// real WeChat access_token stops working after that many seconds.
			tokens.add(token);
			return new JSONObject().fluentPut("access_token", token).fluentPut("expires_in", 7200);
		case "/sns/oauth2/refresh_token":
			if (!appId.equals(query.get("appid")))
				return error(40013, "invalid appid");
			return oauthToken(refreshTokens.get(query.get("refresh_token")), 40030, "invalid refresh_token");
		case "/sns/userinfo":
			String[] grant = oauthTokens.get(query.get("access_token"));
			if (grant == null || !grant[0].equals(query.get("openid")))
				return error(40001, "invalid credential");
			if (!"snsapi_userinfo".equals(grant[1]))
				return error(48001, "api unauthorized");
			JSONObject user = users.get(grant[0]);
			return new JSONObject().fluentPut("openid", grant[0]).fluentPut("nickname", user.get("nickname"))
					.fluentPut("sex", user.get("sex")).fluentPut("privilege", new JSONArray());
		case "/cgi-bin/ticket/getticket":
			ticket = id("TICKET");
			return ok().fluentPut("ticket", ticket).fluentPut("expires_in", 7200);
		case "/cgi-bin/media/upload":
			String form = new String(raw, StandardCharsets.ISO_8859_1);
			int start = form.indexOf("name=\"media\""), headerEnd = form.indexOf("\r\n\r\n", start);
			if (start < 0 || headerEnd < 0)
				return error(41005, "media data missing");
			String boundary = exchange.getRequestHeaders().getFirst("Content-Type").replaceFirst(".*boundary=", "");
			String header = form.substring(start, headerEnd);
			byte[] bytes = Arrays.copyOfRange(raw, headerEnd + 4, form.indexOf("\r\n--" + boundary, headerEnd));
			return newMedia(query.get("type"), new JSONObject().fluentPut("bytes", bytes)
					.fluentPut("fileName", header.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"))
					.fluentPut("contentType", header.replaceFirst("(?s).*Content-Type: *([^\r\n]*).*", "$1")));
		case "/cgi-bin/media/get":
			JSONObject file = media.get(query.get("media_id"));
			return file == null || !file.containsKey("bytes") ? error(40007, "invalid media_id") : file;
		case "/cgi-bin/media/uploadnews":
			return body.getJSONArray("articles") == null ? error(40002, "invalid articles") : newMedia("news", new JSONObject());
		case "/cgi-bin/media/uploadvideo":
			JSONObject video = media.get(body.getString("media_id"));
			return video == null || !"video".equals(video.get("type")) ? error(40007, "invalid media_id") : newMedia("video", new JSONObject());
		case "/cgi-bin/groups/create":
			int id = ++seq;
			groups.put(id, body.getJSONObject("group").getString("name"));
			return new JSONObject().fluentPut("group", new JSONObject().fluentPut("id", id).fluentPut("name", groups.get(id)));
		case "/cgi-bin/groups/get":
			JSONArray list = new JSONArray();
			for (Map.Entry<Integer, String> group : groups.entrySet()) {
				long count = users.values().stream().filter(u -> group.getKey().equals(u.get("groupid"))).count();
				list.add(new JSONObject().fluentPut("id", group.getKey()).fluentPut("name", group.getValue()).fluentPut("count", count));
			}
			return new JSONObject().fluentPut("groups", list);
		case "/cgi-bin/groups/getid":
			return users.containsKey(openId) ? new JSONObject().fluentPut("groupid", users.get(openId).get("groupid"))
					: error(40003, "invalid openid");
		case "/cgi-bin/groups/update":
			JSONObject group = body.getJSONObject("group");
			if (!groups.containsKey(group.getInteger("id")))
				return error(40050, "invalid groupid");
			groups.put(group.getInteger("id"), group.getString("name"));
			return ok();
		case "/cgi-bin/groups/members/update":
			if (!users.containsKey(openId))
				return error(40003, "invalid openid");
			if (!groups.containsKey(body.getInteger("to_groupid")))
				return error(40050, "invalid groupid");
			users.get(openId).put("groupid", body.getInteger("to_groupid"));
			return ok();
		case "/cgi-bin/user/info":
			return users.containsKey(query.get("openid")) ? users.get(query.get("openid")) : error(40003, "invalid openid");
		case "/cgi-bin/user/info/updateremark":
			if (!users.containsKey(openId))
				return error(40003, "invalid openid");
			users.get(openId).put("remark", body.getString("remark"));
			return ok();
		case "/cgi-bin/user/get":
			List<String> openIds = new ArrayList<>(users.keySet());
			List<String> page = openIds.subList(openIds.indexOf(query.get("next_openid")) + 1, openIds.size());
			return new JSONObject().fluentPut("total", openIds.size()).fluentPut("count", page.size())
					.fluentPut("data", new JSONObject().fluentPut("openid", page))
					.fluentPut("next_openid", page.isEmpty() ? "" : page.get(page.size() - 1));
		case "/cgi-bin/menu/create":
			if (body.getJSONArray("button") == null || body.getJSONArray("button").isEmpty())
				return error(40016, "invalid button size");
			menu = body;
			return ok();
		case "/cgi-bin/menu/get":
			return menu == null ? error(46003, "menu no exist") : new JSONObject().fluentPut("menu", menu);
		case "/cgi-bin/menu/delete":
			menu = null;
			return ok();
		case "/cgi-bin/message/custom/send":
			return send(body, Arrays.asList(body.getString("touser")), false);
		case "/cgi-bin/message/mass/sendall":
			JSONObject filter = body.getJSONObject("filter");
			if (!filter.getBooleanValue("is_to_all") && !groups.containsKey(filter.getInteger("group_id")))
				return error(40050, "invalid groupid");
			return send(body, new ArrayList<>(), true);
		case "/cgi-bin/message/mass/send":
			return send(body, body.getJSONArray("touser").toJavaList(String.class), true);
		case "/cgi-bin/message/mass/preview":
			return send(body, Arrays.asList(body.getString("touser")), true);
		case "/cgi-bin/message/mass/delete":
			return massMessages.remove(body.getString("msg_id")) == null ? error(40001, "invalid msg_id") : ok();
		case "/cgi-bin/message/mass/get":
			// msg_status is always SEND_SUCCESS in this stub, while WeChat reports the actual
			// delivery state of the mass message.
			return massMessages.containsKey(body.getString("msg_id"))
					? new JSONObject().fluentPut("msg_id", body.getString("msg_id")).fluentPut("msg_status", "SEND_SUCCESS")
					: error(40001, "invalid msg_id");
		case "/cgi-bin/qrcode/create":
			int scene = body.getJSONObject("action_info").getJSONObject("scene").getIntValue("scene_id");
			boolean permanent = "QR_LIMIT_SCENE".equals(body.getString("action_name"));
			if (permanent && (scene < 1 || scene > 100000))
				return error(40097, "invalid args");
			String qrTicket = id("QRTICKET");
			return new JSONObject().fluentPut("ticket", qrTicket).fluentPut("expire_seconds", permanent ? null : body.get("expire_seconds"))
					.fluentPut("url", "http://weixin.qq.com/query/" + qrTicket);
		case "/cgi-bin/shorturl":
			if (!"long2short".equals(body.getString("action")))
				return error(40097, "invalid args");
			shortUrls.computeIfAbsent(body.getString("long_url"), u -> "http://w.url.cn/s/" + id("S"));
			return ok().fluentPut("short_url", shortUrls.get(body.getString("long_url")));
		default:
			return error(-1, "system error");
		}
	}

	private JSONObject oauthToken(String[] grant, int errcode, String errmsg) {
		if (grant == null)
			return error(errcode, errmsg);
		String token = id("OAUTH"), refresh = id("REFRESH");
		oauthTokens.put(token, grant);
		refreshTokens.put(refresh, grant);
		return new JSONObject().fluentPut("access_token", token).fluentPut("expires_in", 7200).fluentPut("refresh_token", refresh)
				.fluentPut("openid", grant[0]).fluentPut("scope", grant[1]);
	}

	/** 保存素材file，答复其media_id **/
	private JSONObject newMedia(String type, JSONObject file) {
		String mediaId = id("MEDIA");
		media.put(mediaId, file.fluentPut("type", type));
		return new JSONObject().fluentPut("type", type).fluentPut("media_id", mediaId).fluentPut("created_at", System.currentTimeMillis() / 1000);
	}

	/** 给关注者发送消息，记录在sent中；群发消息另记msg_id **/
	private JSONObject send(JSONObject message, List<String> to, boolean mass) {
		if (!users.keySet().containsAll(to))
			return error(40003, "invalid openid");
		sent.add(message);
		if (!mass)
			return ok();
		String msgId = String.valueOf(++seq);
		massMessages.put(msgId, message);
		return ok().fluentPut("msg_id", msgId);
	}
}
