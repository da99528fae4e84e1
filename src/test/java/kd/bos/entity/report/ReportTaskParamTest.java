/*
 * Checks ReportTaskParam: how initQueryPlugin chooses between an explicit plugin class name and
 * the configured list, and the failure for a class that cannot be instantiated. It also checks
 * that data sources have the configured type and hold their inputs, and that Java serialization
 * keeps everything except the query parameter.
 */
package kd.bos.entity.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.junit.jupiter.api.Test;

import demo.Example;
import demo.Example.Column;
import demo.Example.ExampleDataSource;
import demo.Example.OtherQueryPlugin;
import demo.Example.QueryPlugin;
import kd.bos.entity.report.ds.DataSource;
import kd.bos.exception.KDException;

class ReportTaskParamTest {
    @Test
    void initQueryPluginPicksThePlugin() {
        ReportTaskParam param = new ReportTaskParam();
        // With nothing configured, no plugin is created.
        assertNull(param.initQueryPlugin());
        param.setPluginClassName(" ");
        // A blank class name counts as no plugin.
        assertFalse(param.existQueryPlugin());
        param.setPluginClassName(OtherQueryPlugin.class.getName());
        assertTrue(param.existQueryPlugin());
        assertInstanceOf(OtherQueryPlugin.class, param.initQueryPlugin());
        param.setReportQueryPlugins(List.of(Example.plugin(QueryPlugin.class.getName(), 0)));
        // Once a list is configured, the explicit class name still wins over it.
        assertInstanceOf(OtherQueryPlugin.class, param.initQueryPlugin());
        param.setPluginClassName(QueryPlugin.class.getName());
        // Changing the name to QueryPlugin shows that the name still decides.
        assertInstanceOf(QueryPlugin.class, param.initQueryPlugin());
        param.setPluginClassName("");
        // An empty name falls back to the configured list's QueryPlugin.
        assertInstanceOf(QueryPlugin.class, param.initQueryPlugin());
    }

    @Test
    void initQueryPluginFailsForAClassThatCannotBeMade() {
        ReportTaskParam param = new ReportTaskParam();
        param.setPluginClassName(AbstractReportColumn.class.getName());
        // An abstract class cannot be instantiated, and the failure reaches the caller as a
        // KDException.
        assertThrows(KDException.class, param::initQueryPlugin);
    }

    @Test
    void dataSourceIsOfTheConfiguredTypeAndHoldsItsInputs() {
        ReportTaskParam param = new ReportTaskParam();
        param.setReportName("r");
        ReportQueryParam queryParam = new ReportQueryParam();
        // With no data source class set, the result is exactly DataSource, not a subclass, and a
        // null selected object is accepted.
        assertEquals(DataSource.class, param.getDataSource(queryParam, null).getClass());
        param.setDataSource(ExampleDataSource.class.getName());
        DataSource ds = param.getDataSource(queryParam, "row");
        assertInstanceOf(ExampleDataSource.class, ds);
        assertEquals("r", ds.getReportName());
        // The data source holds this same query parameter, not a copy.
        assertSame(queryParam, ds.getQueryParam());
        assertEquals("row", ds.getSelectedObj());
    }

    @Test
    void javaSerializationKeepsAllButQueryParam() throws Exception {
        ReportTaskParam param = new ReportTaskParam();
        param.setReportName("r");
        param.setQueryParam(new ReportQueryParam());
        param.setPluginExtplugins(Example.extPlugins());
        param.setColumns(List.of(new Column()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(param);
        }
        ReportTaskParam copy = (ReportTaskParam)new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))
                .readObject();
        assertEquals("r", copy.getReportName());
        // The query parameter is set before writing but comes back null; ReportQueryParam does not
        // implement Serializable.
        assertNull(copy.getQueryParam());
        // Index 3 is the fourth entry of extPlugins, so both the order and the type code survive
        // serialization.
        assertEquals("demo.KingScriptPlugin", copy.getPluginExtplugins().get(3).getClassName());
        assertEquals(4, copy.getPluginExtplugins().get(3).getType());
        // Each column keeps its concrete type after being read back.
        assertInstanceOf(Column.class, copy.getColumns().get(0));
    }
}
