package kd.bos.entity.report;

/**
 * 报表取数插件
 */
public interface IReportListDataPlugin {
}
