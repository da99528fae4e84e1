// Stand-in for the platform's parameter store: the saved system parameters of an app, view type and org are
// the classpath file param/<appId>_<viewType>_<orgId>.properties.
package kd.bos.param;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.entity.param.AppParam;

public class ParameterReader {
    private static final Map<String, Map<String, Object>> cache = new ConcurrentHashMap<>();

    /**
     * @return the saved parameters, or null when none are saved
     */
    public static Map<String, Object> loadSystemParameterFromCache(AppParam param) {
        String name = "param/" + param.getAppId() + '_' + param.getViewType() + '_' + param.getOrgId() + ".properties";
        return cache.computeIfAbsent(name, n -> {
            try (InputStream in = ParameterReader.class.getClassLoader().getResourceAsStream(n)) {
                if (in == null) {
                    return null;
                }
                Properties saved = new Properties();
                saved.load(in);
                Map<String, Object> values = new HashMap<>();
                saved.forEach((key, value) -> values.put((String)key, value));
                return values;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
