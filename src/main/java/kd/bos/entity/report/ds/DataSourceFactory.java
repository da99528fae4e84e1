/*
 * Creates a report data source from a class name, or a plain DataSource when no name is given,
 * then stores the report's inputs on it.
 */
package kd.bos.entity.report.ds;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.report.ReportQueryParam;

public class DataSourceFactory {
    /**
     * @param dataSource 取数服务类名，为空时使用 {@link DataSource}
     */
    public static DataSource createDataSource(String reportName, ReportQueryParam queryParam, Object selectedObj,
            String dataSource) {
        // A named class must extend DataSource, because the result is used as one.
        DataSource ds = StringUtils.isEmpty(dataSource) ? new DataSource()
                : TypesContainer.<DataSource>createInstance(dataSource);
        // The fields are set after construction, so a subclass constructor still sees them as
        // null.
        ds.reportName = reportName;
        ds.queryParam = queryParam;
        ds.selectedObj = selectedObj;
        return ds;
    }
}
