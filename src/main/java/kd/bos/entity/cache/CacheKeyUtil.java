/*
 * Reads the tenant from the calling thread's request context on every call.
 */
package kd.bos.entity.cache;

import kd.bos.context.RequestContext;

final class CacheKeyUtil {
    /**
     * 当前请求的租户（账套）ID
     */
    static String getAcctId() {
        return RequestContext.get().getAccountId();
    }
}
