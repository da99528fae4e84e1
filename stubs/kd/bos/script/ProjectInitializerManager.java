// Stand-in for the platform's script projects: a Nashorn engine for each script; there is no debugger to attach.
package kd.bos.script;

import javax.script.ScriptEngine;

import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

public class ProjectInitializerManager {
    public static ScriptEngine getEngineAutoDebug(String scriptPath) {
        ScriptEngine engine = new NashornScriptEngineFactory().getScriptEngine();
        engine.put(ScriptEngine.FILENAME, scriptPath);
        return engine;
    }
}
