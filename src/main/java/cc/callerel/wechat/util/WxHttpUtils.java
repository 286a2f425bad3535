/*
 * Performs HTTP calls to the WeChat endpoints using HttpURLConnection and fastjson. get, post and
 * uploadMedia all go through request, which opens the connection, writes a body only when one is
 * given, reads the whole reply and parses it as JSON into the requested class. downloadMedia uses
 * the same open and read steps but keeps binary replies as bytes. open is the single place where
 * the wechat.host override is applied, so requests to every WeChat host are redirected alike.
 */
package cc.callerel.wechat.util;

import cc.callerel.wechat.bean.media.Media;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import com.alibaba.fastjson.JSON;

/**
 * 微信接口的HTTP请求。系统属性wechat.host（如http://127.0.0.1:8080）设置时，替换请求地址的协议和主机。
 * get、post和uploadMedia的IO异常以UncheckedIOException抛出。
 */
public class WxHttpUtils {

	public static <T> T get(String url, Class<T> clazz) {
		return request(url, null, null, clazz);
	}

	/**
	 * POST JSON数据
	 */
	public static <T> T post(String url, String json, Class<T> clazz) {
		// json must not be null, since it is encoded to UTF-8 bytes here.
		return request(url, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8), clazz);
	}

	/**
	 * 以multipart表单字段media上传文件
	 */
	public static <T> T uploadMedia(String url, File file, Class<T> clazz) {
		// The whole multipart body, file included, is assembled in memory before it is sent.
		String boundary = UUID.randomUUID().toString();
		// The type is guessed from the file name, for example .jpg gives image/jpeg; unknown
		// extensions fall back to application/octet-stream.
		String type = URLConnection.guessContentTypeFromName(file.getName());
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"media\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n")
					.getBytes(StandardCharsets.UTF_8));
			body.write(Files.readAllBytes(file.toPath()));
			body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return request(url, "multipart/form-data; boundary=" + boundary, body.toByteArray(), clazz);
	}

	/**
	 * 下载多媒体文件，微信返回JSON错误时Media带其errcode
	 */
	public static Media downloadMedia(String url) throws IOException {
		HttpURLConnection conn = open(url);
		String type = conn.getContentType();
		byte[] content = read(conn);
		// A JSON or text/plain reply carries an error instead of the file, so it is parsed into
		// Media's errcode and errmsg.
		if (type != null && (type.contains("json") || type.startsWith("text/plain"))) {
			return JSON.parseObject(new String(content, StandardCharsets.UTF_8), Media.class);
		}
		String disposition = conn.getHeaderField("Content-Disposition");
		Media media = new Media();
		// For example, attachment; filename="a.jpg" yields a.jpg, and the quotes are optional.
		media.setFileName(disposition == null ? null : disposition.replaceFirst(".*filename=\"?([^\";]*).*", "$1"));
		media.setContentType(type);
		media.setContent(content);
		return media;
	}

	private static <T> T request(String url, String contentType, byte[] body, Class<T> clazz) {
		try {
			HttpURLConnection conn = open(url);
			// Without a body, the connection keeps HttpURLConnection's default GET.
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body);
				}
			}
			// getInputStream throws IOException on HTTP error statuses, so such replies surface as
			// UncheckedIOException instead of parsed JSON.
			return JSON.parseObject(new String(read(conn), StandardCharsets.UTF_8), clazz);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		String host = System.getProperty("wechat.host");
		if (host != null) {
			url = host + url.replaceFirst("^https?://[^/]+", "");
		}
		return (HttpURLConnection) new URL(url).openConnection();
	}

	private static byte[] read(HttpURLConnection conn) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = conn.getInputStream()) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		}
		return out.toByteArray();
	}
}
