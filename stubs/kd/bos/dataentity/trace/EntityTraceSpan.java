// Stand-in for the platform's trace span: on close, writes its type, name and tags to java.util.logging.
package kd.bos.dataentity.trace;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

public class EntityTraceSpan implements AutoCloseable {
    private static final Logger LOG = Logger.getLogger(EntityTracer.class.getName());
    private final String type;
    private final String name;
    private final Map<String, Object> tags = new LinkedHashMap<>();

    EntityTraceSpan(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public void addTag(String key, String value) {
        tags.put(key, value);
    }

    public void addLocaleTag(String key, Object value) {
        tags.put(key, value);
    }

    @Override
    public void close() {
        LOG.info(type + " " + name + " " + tags);
    }
}
