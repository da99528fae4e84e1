// Stand-in for the platform's script plugin host: runs the plugin's script, the classpath resource named
// after its class name, and returns the object that the script stores in the variable plugin.
package kd.sdk.kingscript.host;

import java.util.function.Function;

import javax.script.ScriptEngine;
import javax.script.ScriptException;

import kd.bos.entity.EntityMetadataCache;

public class ScriptProxyFactory {
    /**
     * @return the plugin object, or null when there is no script for the class name
     */
    public static Object createPluginProxy(String className, Function<String, ScriptEngine> engineProvider)
            throws ScriptException {
        String script = EntityMetadataCache.getPluginScripts(className);
        if (script == null) {
            return null;
        }
        ScriptEngine engine = engineProvider.apply(className.replace('.', '/') + ".js");
        engine.eval(script);
        return engine.get("plugin");
    }
}
