/*
 * Checks how ReportServiceProxyPlugin runs extension plugins in afterQuery and builds query
 * plugins. The tests cover the order of the added rows, which calls the operate log keeps, the
 * bos.kingscript.enable switch for type-4 plugins, and a new query plugin instance for each proxy.
 * The property is cleared after each test, so every test starts with KingScript off.
 */
package kd.bos.entity.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import demo.Example;
import demo.Example.QueryPlugin;
import kd.bos.entity.LoggedLines;
import kd.bos.entity.plugin.Plugin;
import kd.bos.event.AfterQueryEvent;

class ReportServiceProxyPluginTest {
    /**
     * One Java plugin and one KingScript plugin, so the count of query plugins shows whether
     * KingScript ones were built.
     */
    private static final List<Plugin> QUERY_PLUGINS = List.of(Example.plugin(QueryPlugin.class.getName(), 0),
            Example.plugin("demo.KingScriptQueryPlugin", 4));

    @AfterEach
    void kingScriptOff() {
        System.clearProperty("bos.kingscript.enable");
    }

    /**
     * A new mutable list for each call, because the plugins append their rows to it.
     */
    private static List<String> fireAfterQuery() {
        AfterQueryEvent e = new AfterQueryEvent(new ArrayList<>(List.of("row")));
        new ReportServiceProxyPlugin(Example.extPlugins(), -1).fireAfterQuery(e);
        @SuppressWarnings("unchecked")
        List<String> data = (List<String>)e.getData();
        return data;
    }

    @Test
    void afterQueryRunsInOrderAndLogsOnlySlowCalls() {
        try (LoggedLines logged = new LoggedLines("kd.bos.entity.operate.OperateLog")) {
            // With KingScript off, SlowPlugin adds "java" and the script plugin adds "script", but
            // the KingScript entry adds nothing.
            assertEquals(List.of("row", "java", "script"), fireAfterQuery());
            // The first logged line is SlowPlugin's, formatted as its class name, then
            // ".afterQuery ", then the time.
            assertTrue(logged.lines.get(0).startsWith(Example.SlowPlugin.class.getName() + ".afterQuery "));
            // The script plugin's first call may be slow too; the empty one is not.
            assertTrue(logged.lines.stream().noneMatch(line -> line.startsWith(Example.EmptyPlugin.class.getName())));
        }
    }

    @Test
    void kingScriptPluginsRunOnlyWhenEnabled() {
        // With the property unset, only the Java query plugin is built.
        assertEquals(1, new ReportServiceProxyPlugin(QUERY_PLUGINS, 0).getQueryPlugIns().size());
        System.setProperty("bos.kingscript.enable", "true");
        assertEquals(List.of("row", "java", "script", "kingscript"), fireAfterQuery());
        List<IReportListDataPlugin> queryPlugIns = new ReportServiceProxyPlugin(QUERY_PLUGINS, 0).getQueryPlugIns();
        assertEquals(2, queryPlugIns.size());
        // The Java plugin comes first, following the order of the metadata list.
        assertInstanceOf(QueryPlugin.class, queryPlugIns.get(0));
    }

    @Test
    void queryPluginsAreNewInstances() {
        // Two proxies built from the same metadata give different instances.
        assertNotSame(new ReportServiceProxyPlugin(QUERY_PLUGINS, 0).getQueryPlugIns().get(0),
                new ReportServiceProxyPlugin(QUERY_PLUGINS, 0).getQueryPlugIns().get(0));
    }
}
