/*
 * A static entry point that passes the appKey to AppCacheImpl and returns its cache.
 */
package kd.bos.entity.cache;

/**
 * 应用缓存入口
 */
public class AppCache {
    public static IAppCache get(String appKey) {
        return AppCacheImpl.get(appKey);
    }
}
