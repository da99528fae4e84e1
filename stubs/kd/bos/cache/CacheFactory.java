// Stand-in for the platform's cache factory: hands out the in-process DistributeSessionlessCache.
package kd.bos.cache;

public class CacheFactory {
    private static final CacheFactory common = new CacheFactory();

    public static CacheFactory getCommonCacheFactory() {
        return common;
    }

    public DistributeSessionlessCache getDistributeSessionlessCache(String region, DistributeCacheHAPolicy policy) {
        return new DistributeSessionlessCache();
    }
}
