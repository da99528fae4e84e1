// Stand-in for the platform's script executor, on Nashorn: one per thread; each begin() starts a fresh
// scope holding the classes that init() required.
package kd.bos.script;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

import jdk.dynalink.beans.StaticClass;
import kd.bos.dataentity.TypesContainer;

public class ScriptExecutor {
    private static final ThreadLocal<ScriptExecutor> executors = ThreadLocal.withInitial(ScriptExecutor::new);
    private final ScriptEngine engine = new NashornScriptEngineFactory().getScriptEngine();
    private final Map<String, Object> required = new HashMap<>();
    private final Context context = new Context();

    public static ScriptExecutor getOrCreate() {
        return executors.get();
    }

    public void init(Consumer<Context> initializer) {
        initializer.accept(context);
    }

    public void begin() {
        context.bindings = engine.createBindings();
        context.bindings.putAll(required);
    }

    public Object exec(String script) {
        try {
            return engine.eval(script, context.bindings);
        } catch (ScriptException e) {
            throw new IllegalStateException(e);
        }
    }

    public Context getContext() {
        return context;
    }

    public class Context {
        private Bindings bindings;

        /**
         * Makes the class known to the scripts by its simple name.
         */
        public void require(String className) {
            Class<?> type = TypesContainer.getOrRegister(className);
            required.put(type.getSimpleName(), StaticClass.forClass(type));
        }

        public Object get(String name) {
            return bindings.get(name);
        }
    }
}
