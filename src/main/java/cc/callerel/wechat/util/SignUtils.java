/*
 * Produces the SHA-1 signature for the JS-SDK config from a parameter map.
 */
package cc.callerel.wechat.util;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;

public class SignUtils {

	/**
	 * JS-SDK签名：参数名转小写后按ASCII排序，以key=value&拼接，再做SHA-1
	 */
	public static String sha1Sign(Map<String, String> params) {
		Map<String, String> sorted = new TreeMap<>();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// Lowercasing makes nonceStr sort as noncestr. Keys that become equal after
			// lowercasing collapse to the one iterated last.
			sorted.put(param.getKey().toLowerCase(), param.getValue());
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> param : sorted.entrySet()) {
			// For example, jsapi_ticket, nonceStr, timestamp and url join as
			// jsapi_ticket=T&noncestr=N&timestamp=S&url=U, the same string the test hashes.
			sb.append(sb.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
		}
		return DigestUtils.sha1Hex(sb.toString());
	}
}
