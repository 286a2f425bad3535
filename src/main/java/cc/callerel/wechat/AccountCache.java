/*
 * Keeps one Account per appId in a static map shared across the whole program; reads and writes
 * both lock on the class.
 */
package cc.callerel.wechat;

import cc.callerel.wechat.bean.Account;

import java.util.HashMap;
import java.util.Map;

public class AccountCache {
	private static final Map<String, Account> cache = new HashMap<>();
	
	public static synchronized Account get(String appId){
		return cache.get(appId);
	}
	
	public static synchronized void put(Account account){
		// The map key is the account's own appId, so putting an account whose appId is already
		// present replaces the earlier entry.
		cache.put(account.getAppId(), account);
	}
}
