/*
 * Carries the settings of one report task between components: report and filter names, plugin
 * metadata, data source type strings, columns and flags. `queryParam` is transient and is not
 * carried by Java serialization. `initQueryPlugin` chooses between the newer list of query-plugin
 * metadata and the older single plugin class name and returns one query plugin instance.
 * `getDataSource(…)` delegates to DataSourceFactory using the stored report name and data source
 * type.
 */
package kd.bos.entity.report;

import java.io.Serializable;
import java.util.List;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.plugin.Plugin;
import kd.bos.entity.report.ds.DataSource;
import kd.bos.entity.report.ds.DataSourceFactory;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.orm.util.CollectionUtils;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class ReportTaskParam implements Serializable {

    private static final long serialVersionUID = -8843804660266054371L;
    private String reportName;
    private String filterEntityId;
    /**
     * Transient, so after Java deserialization it is null until setQueryParam is called again.
     */
    private transient ReportQueryParam queryParam;
    private String pluginClassName;
    private List<Plugin> pluginExtplugins;
    private String dataSource;
    private String queryDataSource;
    private List<AbstractReportColumn> columns;
    private Object otherParam;
    /**
     * Read and written through isReportTree()/setReportTree().
     */
    private boolean isReportTree_i = false;
    private boolean asyncTotal = false;
    private String taskId;
    private String taskType;
    // 释放缓存
    private boolean isRelease;

    /**
     * Newer query-plugin metadata; initQueryPlugin looks only at its first entry.
     */
    private List<Plugin> reportQueryPlugins;
    
    public ReportQueryParam getQueryParam() {
        return queryParam;
    }

    public void setQueryParam(ReportQueryParam queryParam) {
        this.queryParam = queryParam;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }


    public String getFilterEntityId() {
        return filterEntityId;
    }

    public void setFilterEntityId(String filterEntityId) {
        this.filterEntityId = filterEntityId;
    }

    public String getPluginClassName() {
        return pluginClassName;
    }

    public void setPluginClassName(String pluginClassName) {
        this.pluginClassName = pluginClassName;
    }

    public List<Plugin> getReportQueryPlugins() {
        return reportQueryPlugins;
    }

    public void setReportQueryPlugins(List<Plugin> reportQueryPlugins) {
        this.reportQueryPlugins = reportQueryPlugins;
    }
    
    public List<Plugin> getPluginExtplugins() {
        return pluginExtplugins;
    }

    public void setPluginExtplugins(List<Plugin> pluginExtplugins) {
        this.pluginExtplugins = pluginExtplugins;
    }
    
    /**
     * 取数服务类型。
     */
    public String getDataSource() {
        return dataSource;
    }
    
    public DataSource getDataSource(ReportQueryParam queryParam, Object selectedObj) {
        // Uses the queryParam argument, not the field, together with the stored reportName and
        // dataSource string.
        return DataSourceFactory.createDataSource(reportName, queryParam, selectedObj, dataSource);
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public List<AbstractReportColumn> getColumns() {
        return columns;
    }

    public void setColumns(List<AbstractReportColumn> columns) {
        this.columns = columns;
    }

    public Object getOtherParam() {
        return otherParam;
    }

    public void setOtherParam(Object otherParam) {
        this.otherParam = otherParam;
    }

    public boolean isReportTree() {
        return this.isReportTree_i;
    }

    public void setReportTree(boolean isReportTree) {
        this.isReportTree_i = isReportTree;
    }

    public String getQueryDataSource() {
        return queryDataSource;
    }

    public void setQueryDataSource(String queryDataSource) {
        this.queryDataSource = queryDataSource;
    }
    

    public boolean isAsyncTotal() {
        return asyncTotal;
    }

    public void setAsyncTotal(boolean asyncTotal) {
        this.asyncTotal = asyncTotal;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
    
    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public boolean isRelease() {
        return isRelease;
    }

    public void setRelease(boolean isRelease) {
        this.isRelease = isRelease;
    }

    public IReportListDataPlugin initQueryPlugin() {

        String pluginClassName = this.getPluginClassName();
        if (StringUtils.isEmpty(pluginClassName) && CollectionUtils.isEmpty(this.getReportQueryPlugins())) {
            // Returns null only when the class name is null or empty and the plugin list is also
            // empty.
            return null;
        }

        // 默认使用新的取数插件体系
        boolean useOldPlugin = false;

        //是否使用老取数插件体系
        if (CollectionUtils.isEmpty(this.getReportQueryPlugins())) {
            // With no list entries the legacy class name is used.
            useOldPlugin = true;
        }
        
        //插件类名与取数插件配置不一致时使用老取数插件体系
        if(!useOldPlugin) {
            // Only the first entry is read, copied through JSON into a Plugin.
            String pluginStr = SerializationUtils.toJsonString(this.getReportQueryPlugins().get(0));
            Plugin plugin = SerializationUtils.fromJsonString(pluginStr, Plugin.class);
            String className = plugin.getClassName();
            // Example: class name "a.B" with a first entry of "a.C" takes the legacy path with
            // "a.B"; an empty class name, or a matching one, stays on the list path.
            if(!StringUtils.isEmpty(pluginClassName) && !pluginClassName.equals(className)) {
                useOldPlugin=true;
            }
        }
        
        if (!useOldPlugin) {
            ReportServiceProxyPlugin reportQueryProxy =
                    new ReportServiceProxyPlugin(this.getReportQueryPlugins(), 0);
            // Returns the first instance the proxy created; if no entry yields one (for example a
            // type-4 entry while KingScript is off), the list is empty and get(0) throws
            // IndexOutOfBoundsException.
            return reportQueryProxy.getQueryPlugIns().get(0);
        } else {//兼容老版本
            // The class is resolved by name and needs an accessible no-argument constructor;
            // instantiation failures are rethrown as KDException with reportPluginInitError.
            Class<?> reportPluginClass = TypesContainer.getOrRegister(pluginClassName);
            try {
                return (IReportListDataPlugin)reportPluginClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new KDException(e, BosErrorCode.reportPluginInitError,
                        new Object[] {"initial class AbstractReportListDataPlugin failure"});
            }
        }
    }
    
    public boolean existQueryPlugin() {
        // isNotBlank treats a class name made only of whitespace as absent.
        return StringUtils.isNotBlank(this.getPluginClassName())
                    || !CollectionUtils.isEmpty(this.getReportQueryPlugins());
    }
}
