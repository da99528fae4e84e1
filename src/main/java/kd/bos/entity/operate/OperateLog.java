/*
 * Times named calls per thread. beginMothed records the start, endMothed logs the elapsed
 * milliseconds and any detail through java.util.logging, and removeMothed drops a start without
 * logging.
 */
package kd.bos.entity.operate;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * 操作日志：记录插件方法的耗时，每个线程一份
 */
public class OperateLog {
    private static final Logger LOG = Logger.getLogger(OperateLog.class.getName());
    private static final ThreadLocal<OperateLog> current = new ThreadLocal<>();
    /**
     * Keyed by name, so a second begin under the same name replaces the first start time.
     */
    private final Map<String, Long> beginTimes = new HashMap<>();

    /**
     * @param renew 为 true 时为当前线程开始新的日志
     */
    public static OperateLog get(boolean renew) {
        // Renewing discards any starts still open in the thread's previous log.
        if (renew || current.get() == null) {
            current.set(new OperateLog());
        }
        return current.get();
    }

    public void beginMothed(String name, String detail) {
        beginTimes.put(name, System.currentTimeMillis());
    }

    public void endMothed(String name, String detail) {
        Long begin = beginTimes.remove(name);
        // An end with no matching begin, or one after removeMothed, logs nothing.
        if (begin != null) {
            LOG.info(name + " " + (System.currentTimeMillis() - begin) + " ms" + (detail == null ? "" : " " + detail));
        }
    }

    public void removeMothed(String name) {
        beginTimes.remove(name);
    }
}
