// Stand-in for the platform's tracer: spans are written to java.util.logging.
package kd.bos.dataentity.trace;

public class EntityTracer {
    /**
     * On when the system property bos.trace.realtime is true.
     */
    public static boolean isRealtime() {
        return Boolean.getBoolean("bos.trace.realtime");
    }

    public static EntityTraceSpan create(String type, String name) {
        return new EntityTraceSpan(type, name);
    }
}
