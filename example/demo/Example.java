/*
 * Demonstrates three groups of behaviour in sequence on one thread: the application cache kept
 * apart by tenant and appKey, the report plugin proxy together with ReportTaskParam, and the
 * report limits per root organization. Each switch is a JVM-wide system property or the thread's
 * RequestContext account id. Every step sets what it needs and clears the properties it set. The
 * account id is left at tenantB when appCache returns.
 */
package demo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.entity.cache.AppCache;
import kd.bos.entity.cache.IAppCache;
import kd.bos.entity.plugin.Plugin;
import kd.bos.entity.report.AbstractReportColumn;
import kd.bos.entity.report.AbstractReportListDataPluginExt;
import kd.bos.entity.report.IReportListDataPlugin;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.entity.report.ReportServiceProxyPlugin;
import kd.bos.entity.report.ReportSysPublicParameter;
import kd.bos.entity.report.ReportTaskParam;
import kd.bos.entity.report.ds.DataSource;
import kd.bos.event.AfterQueryEvent;

/**
 * Runs the library's jobs as a caller would: the application cache, the report plugins with
 * ReportTaskParam, and the report limits. Operate log and trace lines go to stderr.
 */
public class Example {
    /** Takes 20 ms, so the operate log keeps it, and adds "java" to the rows. */
    public static class SlowPlugin extends AbstractReportListDataPluginExt {
        @Override
        @SuppressWarnings("unchecked")
        public void afterQuery(AfterQueryEvent e) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException ex) {
                // Catching InterruptedException clears the interrupt flag, so this sets it again
                // for the caller to see; the row is added either way.
                Thread.currentThread().interrupt();
            }
            ((List<String>)e.getData()).add("java");
        }
    }

    /**
     * It overrides nothing, so it adds no row, and ReportServiceProxyPluginTest checks that the
     * operate log has no line for it.
     */
    public static class EmptyPlugin extends AbstractReportListDataPluginExt {
    }

    /**
     * QueryPlugin and OtherQueryPlugin are empty because only their types matter: the tests check
     * which class initQueryPlugin created.
     */
    public static class QueryPlugin implements IReportListDataPlugin {
    }

    public static class OtherQueryPlugin implements IReportListDataPlugin {
    }

    /**
     * It is created by class name through getDataSource, so it relies on the implicit no-argument
     * constructor of a static nested class.
     */
    public static class ExampleDataSource extends DataSource {
    }

    /**
     * A concrete class is needed so that a column list can be built and serialized, since the base
     * class is abstract.
     */
    public static class Column extends AbstractReportColumn {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Each call returns a new metadata object, so callers can change it without touching other
     * lists.
     */
    public static Plugin plugin(String className, int type) {
        Plugin plugin = new Plugin();
        plugin.setClassName(className);
        plugin.setType(type);
        return plugin;
    }

    /**
     * The order matters: with KingScript on, the rows come out as row, java, script, kingscript.
     * List.of makes the list unmodifiable, and each call builds a new one.
     */
    public static List<Plugin> extPlugins() {
        return List.of(plugin(SlowPlugin.class.getName(), 0), plugin(EmptyPlugin.class.getName(), 0),
                plugin("demo.ScriptPlugin", 1), plugin("demo.KingScriptPlugin", 4));
    }

    /**
     * Runs the three steps in order. Each step clears the properties it sets, but appCache leaves
     * the account id at tenantB.
     */
    public static void main(String[] args) throws Exception {
        appCache();
        reportPlugins();
        reportLimits();
    }

    static void appCache() throws InterruptedException {
        // The cache is bound only to the appKey. The tenant is read from RequestContext on every
        // call, so switching the account id below changes what this same object sees.
        IAppCache cache = AppCache.get("demo");
        RequestContext.get().setAccountId("tenantA");
        cache.put("report", plugin(QueryPlugin.class.getName(), 0));
        System.out.println("tenant A reads: " + cache.get("report", Plugin.class).getClassName());
        // A different appKey does not see the value, so this prints null.
        System.out.println("other appKey reads: " + AppCache.get("other").get("report", Plugin.class));
        RequestContext.get().setAccountId("tenantB");
        // Tenant B shares the appKey but not its entries, so this also prints null.
        System.out.println("tenant B reads: " + cache.get("report", Plugin.class));
        cache.put("note", "tenant B's note");
        RequestContext.get().setAccountId("tenantA");
        cache.put("short", "one second", 1);
        // Sleeping two seconds leaves a full second past the one-second timeout, so the read below
        // prints null.
        Thread.sleep(2000);
        System.out.println("after 2 s, a value put with timeout 1: " + cache.get("short", String.class));
        cache.remove("report");
        System.out.println("after remove: " + cache.get("report", Plugin.class));
        cache.put("note", "tenant A's note");
        // clear drops only tenant A's entries, and the print below shows tenant B's note, put
        // earlier, still there.
        cache.clear();
        System.out.println("after clear, tenant A's note: " + cache.get("note", String.class));
        RequestContext.get().setAccountId("tenantB");
        System.out.println("after clear, tenant B's note: " + cache.get("note", String.class));
        // Limits stored values to 8 bytes. "longer than eight" has 17 characters, so the put is
        // refused and nothing is stored; the catch block prints null for it.
        System.setProperty("bos.appcache.keysize.limit", "8");
        try {
            cache.put("long", "longer than eight");
        } catch (RuntimeException e) {
            System.out.println("limit: " + e.getMessage() + " stored: " + cache.get("long", String.class));
        }
        // Cleared at once, because this JVM-wide limit would otherwise refuse later puts.
        System.clearProperty("bos.appcache.keysize.limit");
        // With realtime tracing on, the put and the get each write a span line to the tracer's
        // logger.
        System.setProperty("bos.trace.realtime", "true");
        cache.put("traced", 42);
        System.out.println("traced put and get (spans on stderr): " + cache.get("traced", Integer.class));
        System.clearProperty("bos.trace.realtime");
    }

    static void reportPlugins() throws Exception {
        // Runs the same plugin list first with KingScript off and then with it on; the KingScript
        // entry adds its row only in the second pass.
        for (String kingScript : new String[] {"false", "true"}) {
            System.setProperty("bos.kingscript.enable", kingScript);
            // The list must be mutable because the plugins append their rows to the event data.
            AfterQueryEvent e = new AfterQueryEvent(new ArrayList<>(List.of("row")));
            new ReportServiceProxyPlugin(extPlugins(), -1).fireAfterQuery(e);
            System.out.println("afterQuery, kingscript " + kingScript + ": " + e.getData());
        }
        List<Plugin> queryPlugins = List.of(plugin(QueryPlugin.class.getName(), 0),
                plugin("demo.KingScriptQueryPlugin", 4));
        // The property is still "true" from the loop's last pass, so both query plugins are built
        // here; with it off, only the Java one is.
        System.out.println("query plugins: " + new ReportServiceProxyPlugin(queryPlugins, 0).getQueryPlugIns());
        System.clearProperty("bos.kingscript.enable");

        ReportTaskParam param = new ReportTaskParam();
        param.setReportName("demo_report");
        // No class name and no configured list are set, so this prints null.
        System.out.println("initQueryPlugin, none configured: " + param.initQueryPlugin());
        param.setPluginClassName(" ");
        // A class name that is only a space counts as none, so this prints false.
        System.out.println("existQueryPlugin, blank class name: " + param.existQueryPlugin());
        param.setPluginClassName(null);
        param.setReportQueryPlugins(queryPlugins);
        // With no class name set, the plugin comes from the configured list, here a QueryPlugin.
        System.out.println("initQueryPlugin, configured: " + param.initQueryPlugin());
        param.setPluginClassName(OtherQueryPlugin.class.getName());
        // An explicit class name takes precedence over the configured list.
        System.out.println("initQueryPlugin, other class name: " + param.initQueryPlugin());
        param.setPluginClassName(AbstractReportColumn.class.getName());
        try {
            // An abstract class cannot be instantiated, so this call throws; ReportTaskParamTest
            // expects a KDException.
            param.initQueryPlugin();
        } catch (RuntimeException e) {
            System.out.println("initQueryPlugin, abstract class: " + e);
        }
        param.setDataSource(ExampleDataSource.class.getName());
        // The returned object holds the report name "demo_report", this query parameter and the
        // selected object "row 1".
        DataSource ds = param.getDataSource(new ReportQueryParam(), "row 1");
        System.out.println("data source: " + ds.getClass().getSimpleName() + " " + ds.getReportName() + " "
                + ds.getSelectedObj() + " " + ds.getQueryParam());

        param.setQueryParam(new ReportQueryParam());
        param.setPluginExtplugins(extPlugins());
        // writeObject needs every column to be Serializable, and Column is, through
        // AbstractReportColumn.
        param.setColumns(List.of(new Column()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(param);
        }
        ReportTaskParam copy = (ReportTaskParam)new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // The copy keeps the name, the four extension plugins and the column, but its query
        // parameter prints null; ReportQueryParam does not implement Serializable.
        System.out.println("serialized and read: " + copy.getReportName() + ", " + copy.getPluginExtplugins().size()
                + " ext plugins, " + copy.getColumns() + ", queryParam " + copy.getQueryParam());
    }

    static void reportLimits() {
        // As ReportSysPublicParameterTest asserts, 100000 gives a query limit of 5000 and an
        // export limit of 20000, and the other two give 1000 for both.
        for (String rootOrg : new String[] {"100000", "200000", "300000"}) {
            System.setProperty("bos.param.rootorgid", rootOrg);
            System.out.println("root org " + rootOrg + ": query limit " + ReportSysPublicParameter.getMaxQueryLimit()
                    + ", export limit " + ReportSysPublicParameter.getMaxExportLimit());
        }
        System.clearProperty("bos.param.rootorgid");
    }
}
