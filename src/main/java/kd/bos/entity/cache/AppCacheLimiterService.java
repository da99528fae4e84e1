/*
 * Applies a configurable size cap to values written to the application cache, with a default of 5
 * × 1024 × 1024. The policy is built once from the config. Each `limitSize` call creates a limiter
 * from it and acquires the given count. The rejection message is localized and includes the
 * configured maximum and the offending count.
 */
package kd.bos.entity.cache;

import kd.bos.dataentity.limiter.CountLimiterPolicy;
import kd.bos.dataentity.limiter.ICreator;
import kd.bos.dataentity.limiter.IRateLimiter;
import kd.bos.dataentity.limiter.LimiterIntConfig;
import kd.bos.dataentity.resource.ResManager;

final class AppCacheLimiterService {

    private static final String BOS_ENTITY_CORE = "bos-entity-core";

    // 单个应用缓存最大字节数，默认 5mb
    static final LimiterIntConfig target =
        new LimiterIntConfig("bos.appcache.keysize.limit", 5 * 1024 * 1024, -1);

    /**
     * The formatter receives the limiter and the requested count and fills them into the localized
     * text as %1$s and %2$s.
     */
    @SuppressWarnings("unchecked")
    static final ICreator<IRateLimiter> policy = target.buildLimiterPolicy(config -> {
        return new CountLimiterPolicy(config,
            (limiter, count) -> String.format(
                ResManager.loadKDString("应用缓存最大允许字节数：%1$s，当前输入字节数：%2$s。",
                    "AppCacheLimit_0", BOS_ENTITY_CORE, new Object[0]),
                limiter.getMax(), count));
    });

    public static void limitSize(final int size) {
        // A new limiter is created from the shared policy on every call.
        policy.create().acquire(size);
    }

    public static LimiterIntConfig getLimiterConfig() {
        return target;
    }
}
