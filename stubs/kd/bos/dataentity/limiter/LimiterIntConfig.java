// Stand-in for the platform's limiter setting: an int system property with a default.
package kd.bos.dataentity.limiter;

import java.util.function.Function;

public class LimiterIntConfig {
    private final String key;
    private final int defaultValue;
    private final int third;

    public LimiterIntConfig(String key, int defaultValue, int third) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.third = third;
    }

    public int getValue() {
        return Integer.getInteger(key, defaultValue);
    }

    /**
     * Each create() builds a fresh limiter, so a changed setting counts at once.
     */
    public <T> ICreator<T> buildLimiterPolicy(Function<LimiterIntConfig, T> builder) {
        return () -> builder.apply(this);
    }
}
