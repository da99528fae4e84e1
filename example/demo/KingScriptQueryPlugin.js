// Type-4 query plugin of the example report.
var plugin = new (Java.type('kd.bos.entity.report.IReportListDataPlugin'))({});
