// Type-4 extension plugin of the example report: adds "kingscript" to the queried rows.
var plugin = new (Java.type('kd.bos.entity.report.IReportListDataServiceExt'))(function (e) {
    e.data.add('kingscript');
});
