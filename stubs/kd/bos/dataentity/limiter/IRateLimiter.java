// Stand-in for the platform's rate limiter interface.
package kd.bos.dataentity.limiter;

public interface IRateLimiter {
    void acquire(int count);
}
