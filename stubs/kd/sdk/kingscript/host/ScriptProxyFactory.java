// Stand-in for the platform's script plugin host: runs the plugin's script, the classpath resource named
// after its class name, and returns the object that the script stores in the variable plugin.
package kd.sdk.kingscript.host;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

import javax.script.ScriptEngine;
import javax.script.ScriptException;

public class ScriptProxyFactory {
    /**
     * @return the plugin object, or null when there is no script for the class name
     */
    public static Object createPluginProxy(String className, Function<String, ScriptEngine> engineProvider)
            throws IOException, ScriptException {
        String scriptPath = className.replace('.', '/') + ".js";
        try (InputStream in = ScriptProxyFactory.class.getClassLoader().getResourceAsStream(scriptPath)) {
            if (in == null) {
                return null;
            }
            ScriptEngine engine = engineProvider.apply(scriptPath);
            engine.eval(new InputStreamReader(in, StandardCharsets.UTF_8));
            return engine.get("plugin");
        }
    }
}
