/*
 * Checks the application cache through AppCache.get. Values are kept apart by tenant and appKey, a
 * timeout makes a value disappear, remove and clear act only on the current tenant, an oversized
 * value is refused, and realtime tracing logs spans. All tests share the thread's RequestContext
 * and the JVM's system properties. So each test sets the tenant it needs, and every test that sets
 * a property clears it in finally.
 */
package kd.bos.entity.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.entity.LoggedLines;
import kd.bos.entity.plugin.Plugin;

class AppCacheTest {
    /**
     * The account id stays set on the test thread after a test ends, so each test sets its tenant
     * before it relies on one.
     */
    private static void tenant(String accountId) {
        RequestContext.get().setAccountId(accountId);
    }

    @Test
    void valueIsSeenOnlyByItsTenantAndAppKey() {
        tenant("A");
        Plugin value = new Plugin();
        value.setClassName("x.Y");
        value.setType(4);
        AppCache.get("scoped").put("k", value);
        // A second AppCache.get for the same appKey reads the same entry, and the class name and
        // type come back intact.
        Plugin read = AppCache.get("scoped").get("k", Plugin.class);
        assertEquals("x.Y", read.getClassName());
        assertEquals(4, read.getType());
        // A different appKey under the same tenant sees nothing.
        assertNull(AppCache.get("scopedOther").get("k", Plugin.class));
        tenant("B");
        // The same appKey under another tenant also sees nothing.
        assertNull(AppCache.get("scoped").get("k", Plugin.class));
    }

    @Test
    void valueWithTimeoutIsGoneAfterIt() throws InterruptedException {
        tenant("A");
        IAppCache cache = AppCache.get("timeout");
        cache.put("k", "v", 1);
        assertEquals("v", cache.get("k", String.class));
        // Waits two seconds, a full second past the one-second timeout.
        Thread.sleep(2000);
        assertNull(cache.get("k", String.class));
    }

    @Test
    void removeAndClear() {
        // The cache is fetched before any tenant is set; the test relies on the tenant being read
        // at each call.
        IAppCache cache = AppCache.get("clear");
        tenant("B");
        cache.put("k", "b");
        tenant("A");
        cache.put("k", "a");
        cache.put("k2", "a2");
        cache.remove("k");
        assertNull(cache.get("k", String.class));
        assertEquals("a2", cache.get("k2", String.class));
        cache.clear();
        assertNull(cache.get("k2", String.class));
        tenant("B");
        // Tenant B put "b" under the same key that tenant A removed and then cleared, and it is
        // still there. So remove and clear touched only tenant A's entries.
        assertEquals("b", cache.get("k", String.class));
    }

    @Test
    void valueLongerThanLimitIsRefusedAndNotStored() {
        tenant("A");
        IAppCache cache = AppCache.get("limit");
        // Sets a 5-byte limit; the finally block clears it so other tests are not limited.
        System.setProperty("bos.appcache.keysize.limit", "5");
        try {
            cache.put("fits", "abc");
            RuntimeException e = assertThrows(RuntimeException.class, () -> cache.put("k", "abcdef"));
            // The message reports 8 bytes for the six-character "abcdef", so the limit counts the
            // stored form, not the characters.
            assertEquals("应用缓存最大允许字节数：5，当前输入字节数：8。", e.getMessage());
        } finally {
            System.clearProperty("bos.appcache.keysize.limit");
        }
        // The refused put stores nothing and leaves the earlier value in place.
        assertNull(cache.get("k", String.class));
        assertEquals("abc", cache.get("fits", String.class));
    }

    @Test
    void realtimeTracingWritesSpans() {
        tenant("A");
        try (LoggedLines spans = new LoggedLines("kd.bos.dataentity.trace.EntityTracer")) {
            // With the property unset, no span is written.
            AppCache.get("trace").put("off", 1);
            assertTrue(spans.lines.isEmpty());
            System.setProperty("bos.trace.realtime", "true");
            AppCache.get("trace").put("k", 1);
            AppCache.get("trace").get("k", Integer.class);
            // Key worked through: tenant A, appKey "trace" and key "k" give "A.trace_appcache_k".
            assertEquals(List.of("appcache put {key=A.trace_appcache_k, val=1}",
                    "appcache get {key=A.trace_appcache_k, val=1}"), spans.lines);
        } finally {
            System.clearProperty("bos.trace.realtime");
        }
    }
}
