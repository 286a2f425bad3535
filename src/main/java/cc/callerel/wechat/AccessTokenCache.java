/*
 * Holds one access token per app id in a static map and returns it only while it is younger than
 * CACHE_TIME seconds; both methods lock the class.
 */
package cc.callerel.wechat;

import cc.callerel.wechat.bean.AccessToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储accesstoken到cache
 */
public class AccessTokenCache {

    /**
     * 缓存时间6000秒
     */
    public static int CACHE_TIME = 60 * 100;
    private static final Map<String, AccessToken> cache = new HashMap<String, AccessToken>();

    public synchronized static AccessToken get(String appId){
        AccessToken accessToken = cache.get(appId);
        if(accessToken == null){
            return null;
        }

        // 判断是否过期
        Long now = System.currentTimeMillis();
        Long old = accessToken.getCreateTime();
        // The creation time must be in milliseconds, so 6000 seconds becomes 6,000,000 ms; a stale
        // entry returns null but stays in the map until put replaces it.
        if(now - old > CACHE_TIME * 1000){
            return null;
        }
        return accessToken;
    }

    public synchronized static void put(String appId, AccessToken accessToken){
        cache.put(appId, accessToken);
    }
}
