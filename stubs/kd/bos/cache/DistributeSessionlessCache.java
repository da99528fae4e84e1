// Stand-in for the distributed key-value cache server: one in-process store shared by every instance,
// with values that expire after a timeout and hashes of byte[] fields.
package kd.bos.cache;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DistributeSessionlessCache {
    private static final Map<String, Object> store = new ConcurrentHashMap<>();
    private static final Map<String, Long> expireTimes = new ConcurrentHashMap<>();

    public void put(String key, String value) {
        expireTimes.remove(key);
        store.put(key, value);
    }

    /**
     * @param timeout seconds after which the value is gone
     */
    public void put(String key, String value, int timeout) {
        store.put(key, value);
        expireTimes.put(key, System.currentTimeMillis() + timeout * 1000L);
    }

    public Object get(String key) {
        Long expireTime = expireTimes.get(key);
        if (expireTime != null && expireTime <= System.currentTimeMillis()) {
            remove(key);
        }
        return store.get(key);
    }

    public void remove(String key) {
        store.remove(key);
        expireTimes.remove(key);
    }

    public void remove(String key, String field) {
        Object hash = store.get(key);
        if (hash instanceof Map) {
            ((Map<?, ?>)hash).remove(field);
        }
    }

    public void hset(String key, byte[] field, byte[] value) {
        hash(key).put(new String(field, StandardCharsets.UTF_8), value);
    }

    @SuppressWarnings("unchecked")
    public Map<byte[], byte[]> hgetAll(String key) {
        Map<byte[], byte[]> all = new HashMap<>();
        Object hash = store.get(key);
        if (hash instanceof Map) {
            ((Map<String, byte[]>)hash).forEach((field, value) -> all.put(field.getBytes(StandardCharsets.UTF_8), value));
        }
        return all;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, byte[]> hash(String key) {
        return (Map<String, byte[]>)store.computeIfAbsent(key, k -> new ConcurrentHashMap<String, byte[]>());
    }
}
