/*
 * Turns report plugin metadata into live plugin objects and runs them. The constructor's type
 * argument picks the list to fill: -1 fills the extension list and 0 fills the query list. Any
 * other value leaves both lists empty. Each metadata entry is copied through JSON into a Plugin,
 * and its type code decides how it is created: a Java class, a script run in a ScriptExecutor
 * (extensions only), or a script proxy when KingScript is enabled. `fireAfterQuery` calls
 * `afterQuery` on each extension in list order inside a trace span. It times every call and keeps
 * the operate-log entry only when the call is slower than WARN_EXECUTE_TIME.
 */
package kd.bos.entity.report;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.trace.EntityTraceHint;
import kd.bos.dataentity.trace.EntityTraceSpan;
import kd.bos.dataentity.trace.EntityTracer;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.operate.OperateLog;
import kd.bos.entity.plugin.KDOperationPlugIn;
import kd.bos.entity.plugin.Plugin;
import kd.bos.entity.plugin.support.util.CollectionUtils;
import kd.bos.event.AfterQueryEvent;
import kd.bos.script.ProjectInitializerManager;
import kd.bos.script.ScriptExecutor;
import kd.sdk.kingscript.host.ScriptProxyFactory;

public class ReportServiceProxyPlugin {
    private static final String TRACETYPE_PLUGIN = "reportopplugin";
    /**
     * Filled only when the constructor gets type -1; its order follows the metadata order and is
     * the order of invocation.
     */
    protected List<IReportListDataServiceExt> plugIns = new ArrayList<>();
    /**
     * Filled only when the constructor gets type 0.
     */
    protected List<IReportListDataPlugin> queryPlugIns = new ArrayList<>();
    /**
     * Set by createScriptPlugin; after several type-1 entries it holds the executor of the last
     * one.
     */
    private ScriptExecutor scriptExecutor;
    private OperateLog operateLog = OperateLog.get(false);

    public OperateLog getOperateLog() {
        return operateLog;
    }

    /**
     * 构造报表服务代理插件
     * @param plugins 代理插件列表
     * @param type 类型：-1：扩展，0：取数插件
     */
    public ReportServiceProxyPlugin(List<Plugin> plugins,int type) {
        // Any type other than -1 or 0 leaves both plugin lists empty.
        if(type==-1) {
            this.initExtPlugins(plugins);
        }else if(type==0) {
            this.initQueryPlugins(plugins);
        }
    }
    /**
     *构造一个代理扩展插件
     *@param plugins 扩展插件元数据列表
     *@deprecated 请使用 {@link #ReportServiceProxyPlugin(List, int)}
     */
    @Deprecated
    public ReportServiceProxyPlugin(List<Plugin> plugins) {
        this(plugins,-1);
    }
    
    /**
     * 获取取数插件
     */
    public List<IReportListDataPlugin> getQueryPlugIns(){
      // Returns the field itself, so callers see and can change the same list.
      return this.queryPlugIns;
    }

    /**
     * 初始化取数插件
     * @param plugins 取数插件的元数据
     */
    private void initQueryPlugins(List<Plugin> plugins){
        if (!CollectionUtils.isEmpty(plugins)) {
            for (int i = 0; i < plugins.size(); i++) {
                // Each entry is serialized and read back as a fresh Plugin, so the type and class
                // name are read from that copy.
                String pluginStr = SerializationUtils.toJsonString(plugins.get(i));
                Plugin plugin = SerializationUtils.fromJsonString(pluginStr, Plugin.class);
                int type = plugin.getType();
                String className = plugin.getClassName();
                // Type 0 creates the class by name; type 4 needs enableRunKingScript(); other
                // types are skipped without error. A null proxy is skipped, and an exception is
                // wrapped in RuntimeException, which ends construction.
                if (0 == type) {
                    queryPlugIns.add(TypesContainer.<IReportListDataPlugin>createInstance(className));
                }
                else if (4 == type && Plugin.enableRunKingScript()) {//java KS插件
                    try {
                        IReportListDataPlugin splugin = (IReportListDataPlugin)ScriptProxyFactory.createPluginProxy(className,
                            scriptPath -> ProjectInitializerManager.getEngineAutoDebug(scriptPath));
                        if (splugin != null) {
                            queryPlugIns.add(splugin);
                        }
                    }
                    catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
    /**
     * 初始化扩展插件
     * @param plugins 扩展插件的元数据
     */
    private void initExtPlugins(List<Plugin> plugins){
        if (!CollectionUtils.isEmpty(plugins)) {
            for (int i = 0; i < plugins.size(); i++) {
                String pluginStr = SerializationUtils.toJsonString(plugins.get(i));
                Plugin plugin = SerializationUtils.fromJsonString(pluginStr, Plugin.class);
                int type = plugin.getType();
                String className = plugin.getClassName();
                if (0 == type) {
                    plugIns.add(TypesContainer.<IReportListDataServiceExt>createInstance(className));
                }
                else if (1 == type) {
                    try {
                        IReportListDataServiceExt splugin = createScriptPlugin(className);
                        if (splugin != null) {
                            plugIns.add(splugin);
                        }
                    }
                    catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
                else if (4 == type && Plugin.enableRunKingScript()) {//java KS插件
                    try {
                        IReportListDataServiceExt splugin = (IReportListDataServiceExt)ScriptProxyFactory.createPluginProxy(className,
                            scriptPath -> ProjectInitializerManager.getEngineAutoDebug(scriptPath));
                        if (splugin != null) {
                            plugIns.add(splugin);
                        }
                    }
                    catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    /**
     * 初始化脚本插件
     * @param scriptName 脚本插件全名
     */
    private IReportListDataServiceExt createScriptPlugin(String scriptName) {
        // Loads the script source by name, prepares the executor with KDOperationPlugIn required,
        // runs the script and reads the variable "plugin" from its context. The script must assign
        // its plugin object to that name; a value of another type fails the cast with
        // ClassCastException.
        String script = EntityMetadataCache.getPluginScripts(scriptName);
        scriptExecutor = ScriptExecutor.getOrCreate();
        scriptExecutor.init(ctx -> {
            ctx.require(KDOperationPlugIn.class.getName());
        });
        scriptExecutor.begin();
        scriptExecutor.exec(script);
        return (IReportListDataServiceExt)scriptExecutor.getContext().get("plugin");
    }

    /**
     * 取数后触发
     * @param e 取数后事件参数
     */
    public void fireAfterQuery(AfterQueryEvent e){
        // The same event object is passed to every plugin in turn, so changes a plugin makes to it
        // are visible to the plugins after it.
        invokeMethod((plugin) -> {
            try (EntityTraceSpan span = EntityTracer.create(TRACETYPE_PLUGIN, String.format("%s.afterQuery",plugin.getClass().getName(),EntityTraceHint.getHintLinkAPM()))) {
                plugin.afterQuery(e);
             }
        }, "afterQuery", AfterQueryEvent.class);
    }
    /**
     * 调用扩展插件方法
     * @param consumer 扩展插件方法
     * @param methodName 方法名
     * @param parameterTypes 方法参数类型
     */
   private void invokeMethod(Consumer<IReportListDataServiceExt> consumer, String methodName, Class<?>... parameterTypes) {
       // An exception from a plugin propagates out of the loop, so the remaining plugins are not
       // called for this event.
       for (IReportListDataServiceExt pl : plugIns) {
            long beginTime = System.currentTimeMillis();
            String mothedName = pl.getClass().getName() + "." + methodName;
            getOperateLog().beginMothed(mothedName, null);
            consumer.accept(pl);
            long costTime = System.currentTimeMillis() - beginTime;
            // The comparison is strict: a 15 ms call is kept in the log through endMothed, while a
            // 10 ms or 8 ms call is discarded through removeMothed.
            if (costTime > WARN_EXECUTE_TIME) {
                getOperateLog().endMothed(mothedName, null);
            } else {
                getOperateLog().removeMothed(mothedName);
            }
        }
    }
   /**
    * 调用取数插件方法
    * @param consumer 取数插件方法
    * @param methodName 方法名
    * @param parameterTypes 方法参数类型
    */
  private void invokeQueryPlugin(Consumer<IReportListDataPlugin> consumer, String methodName, Class<?>... parameterTypes) {
      for (IReportListDataPlugin pl : queryPlugIns) {
           long beginTime = System.currentTimeMillis();
           String mothedName = pl.getClass().getName() + "." + methodName;
           getOperateLog().beginMothed(mothedName, null);
           consumer.accept(pl);
           long costTime = System.currentTimeMillis() - beginTime;
           if (costTime > WARN_EXECUTE_TIME) {
               getOperateLog().endMothed(mothedName, null);
           } else {
               getOperateLog().removeMothed(mothedName);
           }
       }
   }

   /**
    * 执行时间预警阈值(ms)
    */
   protected final static long WARN_EXECUTE_TIME = 10;
}
