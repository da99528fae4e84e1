// Stand-in for the platform's count limiter: refuses a count larger than the configured maximum.
package kd.bos.dataentity.limiter;

import java.util.function.BiFunction;

public class CountLimiterPolicy implements IRateLimiter {
    private final LimiterIntConfig config;
    private final BiFunction<CountLimiterPolicy, Integer, String> message;

    public CountLimiterPolicy(LimiterIntConfig config, BiFunction<CountLimiterPolicy, Integer, String> message) {
        this.config = config;
        this.message = message;
    }

    public int getMax() {
        return config.getValue();
    }

    @Override
    public void acquire(int count) {
        if (count > getMax()) {
            throw new IllegalStateException(message.apply(this, count));
        }
    }
}
