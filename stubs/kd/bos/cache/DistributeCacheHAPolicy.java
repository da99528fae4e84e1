// Stand-in for the distributed cache's high-availability policy; the in-process cache has no replicas to apply it to.
package kd.bos.cache;

public class DistributeCacheHAPolicy {
    public DistributeCacheHAPolicy(boolean keepAlive, boolean autoRecover) {
    }
}
