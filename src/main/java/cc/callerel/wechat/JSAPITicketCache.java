/*
 * Holds one JS-API ticket per app id in a class-locked static map; get returns null both for
 * unknown ids and for tickets past a fixed lifetime.
 */
package cc.callerel.wechat;

import cc.callerel.wechat.bean.JSAPITicket;

import java.util.HashMap;
import java.util.Map;

public class JSAPITicketCache {

    private static final Map<String, JSAPITicket> cache = new HashMap<String, JSAPITicket>();

    public synchronized static JSAPITicket get(String appId){
        JSAPITicket jSAPITicket = cache.get(appId);
        if(jSAPITicket == null){
            return null;
        }

        // 判断是否过期，缓存时间6000秒
        Long now = System.currentTimeMillis();
        Long old = jSAPITicket.getCreateTime();
        // Unlike AccessTokenCache, this limit is a literal, so changing CACHE_TIME does not affect
        // tickets.
        if(now - old > 6000 * 1000){
            return null;
        }
        return jSAPITicket;
    }

    public synchronized static void put(String appId, JSAPITicket jSAPITicket){
        cache.put(appId, jSAPITicket);
    }
}
