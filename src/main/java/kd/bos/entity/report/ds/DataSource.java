/*
 * Holds a report's name, query parameter and selected object in package-private fields that
 * DataSourceFactory fills; subclasses in other packages can read them only through the getters.
 */
package kd.bos.entity.report.ds;

import kd.bos.entity.report.ReportQueryParam;

/**
 * 报表取数服务
 */
public class DataSource {
    String reportName;
    ReportQueryParam queryParam;
    Object selectedObj;

    public String getReportName() {
        return reportName;
    }

    public ReportQueryParam getQueryParam() {
        return queryParam;
    }

    public Object getSelectedObj() {
        return selectedObj;
    }
}
