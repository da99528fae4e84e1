/*
 * Loads plugin scripts from class-path resources once per name and keeps them in a process-wide
 * concurrent map.
 */
package kd.bos.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 实体元数据缓存
 */
public class EntityMetadataCache {
    private static final Map<String, String> pluginScripts = new ConcurrentHashMap<>();

    /**
     * 脚本插件的脚本：随代码发布的类路径资源，名称为全名（点换成斜杠）加 .js；不存在时返回 null
     */
    public static String getPluginScripts(String scriptName) {
        // A missing resource gives null, which computeIfAbsent does not store, so it is looked up
        // again on every call. An IOException stores no entry either. Example: "demo.ScriptPlugin"
        // is read from demo/ScriptPlugin.js.
        return pluginScripts.computeIfAbsent(scriptName, name -> {
            try (InputStream in = EntityMetadataCache.class.getClassLoader()
                    .getResourceAsStream(name.replace('.', '/') + ".js")) {
                return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
