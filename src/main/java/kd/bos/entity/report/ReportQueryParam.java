package kd.bos.entity.report;

/**
 * 报表查询参数
 */
public class ReportQueryParam {
}
