// Stand-in for the platform's limiter setting: an int system property with a default.
package kd.bos.dataentity.limiter;

import java.util.function.Function;

public class LimiterIntConfig {
    private final String key;
    private final int defaultValue;

    /**
     * @param ignored not used by this stand-in
     */
    public LimiterIntConfig(String key, int defaultValue, int ignored) {
        this.key = key;
        this.defaultValue = defaultValue;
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
