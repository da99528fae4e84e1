/*
 * Keeps per-application values as JSON in a shared distributed cache and records every written key
 * in a per-application hash, so that clear() can later find and delete them. `get(appKey)` hands
 * out one instance per application key. `put` serializes the value, checks its size with the
 * limiter, writes it, optionally records a trace span, and then registers the raw key in the
 * container hash. `remove` and `clear` undo this in the same two places. All instances share the
 * static instance map. The cache key and the container key are both built from the current account
 * id on each call.
 */
package kd.bos.entity.cache;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeCacheHAPolicy;
import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.trace.EntityTraceSpan;
import kd.bos.dataentity.trace.EntityTracer;

/**
 * 通用应用缓存
 * 
 */

final class AppCacheImpl implements IAppCache {
    /**
     * Handle obtained once per instance in the constructor; every value and the container hash for
     * this application go through it.
     */
    private final DistributeSessionlessCache cache;
    private final String appKey;

    /**
     * Private, so instances come only from get(appKey), which keeps exactly one per application
     * key.
     */
    private AppCacheImpl(String appKey) {
        this.appKey = appKey;
        cache = CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache(null,
                new DistributeCacheHAPolicy(true, true));
    }

    /**
     * Registry of instances keyed by application key; nothing shown ever removes an entry, so each
     * instance lives as long as the class.
     */
    private final static Map<String, AppCacheImpl> caches = new ConcurrentHashMap<>();

    public static AppCacheImpl get(String appKey) {
        // A plain lookup serves the common hit path; computeIfAbsent on a miss makes racing first
        // callers end up with the same instance. ConcurrentHashMap rejects null keys, so appKey
        // must not be null.
        AppCacheImpl cache = caches.get(appKey);
        if (cache == null) {
            cache = caches.computeIfAbsent(appKey, k -> new AppCacheImpl(k));
        }
        return cache;
    }

    /**
     * 获取带业务缓存 {@link #appKey}信息的KEY
     *
     * @param key
     *            如 FORM plugin中的 this.getClass().getName() 或任意自定义的 "bos_xx_unique_key"
     * @return <pre>
     * 如：100007T4SS7S.ORMAN_appcache_XXXXX
     * 其中：
     * 100007T4SS7S 为租户ID
     * ORMAN 为 {@link #appKey}
     * XXXXX 为 {@code key}
     * </pre>
     */
    private String getFullKey(String key) {
        // The account id is read on every call rather than stored, so one instance addresses a
        // separate key space for each account.
        return CacheKeyUtil.getAcctId() + '.' + appKey + "_appcache_" + key;
    }

    /**
     * 获取带 {@link #appKey}信息的所有KEY的容器KEY
     * 搭载一个hash类型的cache key，用于后期调用 <code>hgetall</code> 指令来完成所有key的获取
     *
     * @return <pre>
     * 如：100007T4SS7S.ORMAN_appcacheallkeys
     * 其中：
     * 100007T4SS7S 为租户ID
     * ORMAN 为所有keys的容器名称（{@link #appKey}）
     * </pre>
     */
    private String getContainerKey() {
        // The container key has no underscore after "appcache", so no user key can produce it: key
        // "allkeys" gives "..._appcache_allkeys", which differs from "..._appcacheallkeys".
        return CacheKeyUtil.getAcctId() + '.' + appKey + "_appcacheallkeys";
    }

    private void putKeyToContainer(String key) {
        if (key == null) {
            return;
        }
        // put all keys into a hash
        String containerKey = getContainerKey();
        // The hash field is the raw key (not the full key) encoded in UTF-8, and the value is the
        // time of the last write; a repeated put overwrites the field, so each key is listed once.
        cache.hset(containerKey, key.getBytes(StandardCharsets.UTF_8),
                LocalDateTime.now().toString().getBytes(StandardCharsets.UTF_8));// 会覆盖
    }

    private void removeKeyFromContainer(String key) {
        if (key == null) {
            return;
        }
        // remove key from hash
        String containerKey = getContainerKey();
        // Passes the raw key, matching the form putKeyToContainer stored as the hash field.
        cache.remove(containerKey, key);
    }

    private List<String> getContainerAllKeys() {
        // get all keys with the container
        String containerKey = getContainerKey();
        // Field names come back as raw keys; clear() turns them back into full keys with
        // getFullKey.
        Map<byte[], byte[]> map = cache.hgetAll(containerKey);
        List<String> list = new ArrayList<>(map.size());
        for (byte[] bytes : map.keySet()) {// convert bytes to string
            // Decoded as UTF-8 to match the encoding used in putKeyToContainer.
            list.add(new String(bytes, StandardCharsets.UTF_8));
        }
        return list;
    }

    /**
     * 向缓存中保存对应数据
     *
     * @param key
     *            如 this.getClass().getName() 或任意自定义的 "bos_xx_unique_key"
     * @param value
     *            要保存的数据
     */
    @Override
    public void put(String key, Object value) {
        String fullKey = getFullKey(key);
        // A null JSON result skips the size check and is still written.
        String jsonValue = SerializationUtils.toJsonString(value);
        if (jsonValue != null) {
            // The limiter is given String.length(), which counts UTF-16 characters of the JSON,
            // not encoded bytes.
            AppCacheLimiterService.limitSize(jsonValue.length());
        }
        cache.put(fullKey, jsonValue);
        // A span is created only in realtime tracing mode; try-with-resources closes it right
        // after tagging.
        if (EntityTracer.isRealtime()) {
            try (EntityTraceSpan span = EntityTracer.create(SPAN_TYPE_APPCACHE, "put");) {
                span.addTag(SPAN_PARAM_KEY, fullKey);
                span.addLocaleTag(SPAN_PARAM_VAL, jsonValue);
            }
        }
        // The key is registered only after the value write returns, so an exception from the write
        // leaves the container unchanged.
        putKeyToContainer(key);
    }

    @Override
    public void put(String key, Object value, int timeout) {
        String fullKey = getFullKey(key);
        String jsonValue = SerializationUtils.toJsonString(value);
        if (jsonValue != null) {
            AppCacheLimiterService.limitSize(jsonValue.length());
        }
        // The timeout applies to the value only; hset in putKeyToContainer sets none, so the key
        // stays listed in the container after the value expires.
        cache.put(fullKey, jsonValue, timeout);
        if (EntityTracer.isRealtime()) {
            try (EntityTraceSpan span = EntityTracer.create(SPAN_TYPE_APPCACHE, "put");) {
                span.addTag(SPAN_PARAM_KEY, fullKey);
                span.addLocaleTag(SPAN_PARAM_VAL, jsonValue);
                span.addLocaleTag("timeout", timeout);
            }
        }
        putKeyToContainer(key);
    }

    /**
     * 获取缓存中指定key保存的数据
     *
     * @param key
     *            如 this.getClass().getName() 或任意自定义的 "bos_xx_unique_key"
     * @param clazz
     *            缓存的类型
     * @return 公共缓存中保存的数据
     */
    @Override
    public <T> T get(String key, Class<T> clazz) {
        String fullKey = getFullKey(key);
        // The cast holds because both put methods store the JSON string form.
        String jsonValue = (String)cache.get(fullKey);
        if (EntityTracer.isRealtime()) {
            try (EntityTraceSpan span = EntityTracer.create(SPAN_TYPE_APPCACHE, "get");) {
                span.addTag(SPAN_PARAM_KEY, fullKey);
                span.addLocaleTag(SPAN_PARAM_VAL, jsonValue);
            }
        }

        // A missing entry and an empty string both yield null instead of reaching the
        // deserializer.
        if (jsonValue == null || jsonValue.isEmpty()) {
            return null;
        }
        return SerializationUtils.fromJsonString(jsonValue, clazz);
    }

    /**
     * 根据缓存key移除缓存数据
     *
     * @param key
     *            如 this.getClass().getName() 或任意自定义的 "bos_xx_unique_key"
     */
    @Override
    public void remove(String key) {
        // remove single key
        String fullKey = getFullKey(key);
        cache.remove(fullKey);
        if (EntityTracer.isRealtime()) {
            try (EntityTraceSpan span = EntityTracer.create(SPAN_TYPE_APPCACHE, "remove");) {
                span.addTag(SPAN_PARAM_KEY, fullKey);
            }
        }
        removeKeyFromContainer(key);
    }

    @Override
    @Deprecated
    public void clear() {
        // Only keys registered through put are found here; each raw key is re-prefixed with the
        // current account id before it is deleted.
        List<String> keys = getContainerAllKeys();
        for (String key : keys) {
            String cacheKey = getFullKey(key);
            cache.remove(cacheKey);// remove one key
        }

        // clear container
        String containerKey = getContainerKey();
        // The container is dropped last, after every listed value has been removed.
        cache.remove(containerKey);
        if (EntityTracer.isRealtime()) {
            try (EntityTraceSpan span = EntityTracer.create(SPAN_TYPE_APPCACHE, "clear");) {
                span.addTag(SPAN_PARAM_KEY, containerKey);
            }
        }
    }

    private static final String SPAN_TYPE_APPCACHE = "appcache";
    private static final String SPAN_PARAM_KEY = "key";
    private static final String SPAN_PARAM_VAL = "val";
}
