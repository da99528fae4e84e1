/*
 * A cache for one appKey; AppCacheTest shows that entries are also kept apart by tenant.
 */
package kd.bos.entity.cache;

/**
 * 应用缓存
 */
public interface IAppCache {
    void put(String key, Object value);

    /**
     * @param timeout 超时秒数
     */
    void put(String key, Object value, int timeout);

    <T> T get(String key, Class<T> clazz);

    void remove(String key);

    @Deprecated
    void clear();
}
