// Type-1 script plugin of the example report: adds "script" to the queried rows.
var plugin = new (Java.type('kd.bos.entity.report.IReportListDataServiceExt'))(function (e) {
    e.data.add('script');
});
