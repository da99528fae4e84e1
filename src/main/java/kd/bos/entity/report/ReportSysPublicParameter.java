/*
 * Reads the row limits for report queries and report exports from cached system parameters of a
 * fixed application and view type, scoped to the parameter root organization. Either limit falls
 * back to 1000 when the parameter is missing, zero or negative.
 */
package kd.bos.entity.report;

import java.util.Map;

import kd.bos.entity.param.AppParam;
import kd.bos.param.ParameterReader;
import kd.bos.param.service.IParameterHelperService;
import kd.bos.service.ServiceSvcFactory;

public class ReportSysPublicParameter {
    public final static int MAX_QUERY_LIMIT_UNIT = 10000;

    /**
     * 获取系统参数设置中的报表查询上限
     */
    public static int getMaxQueryLimit() {
       
        // Example: a missing parameter gives 0 and returns 1000; "5000" returns 5000; "-1" returns
        // 1000.
        int totallimit = getLimit("totallimit");
        if(totallimit<=0) {
            return 1000;
        }
        return totallimit;
    }
    
    /**
     * 获取系统参数设置中的报表导出上限
     */
    public static int getMaxExportLimit() {
        
        int totallimit = getLimit("exporttotallimit");
        if(totallimit<=0) {
            return 1000;
        }
        return totallimit;
    }
    
    private static int getLimit(String key) {
        AppParam param = new AppParam();
        param.setAppId("83bfebc800003dac");
        param.setViewType("15");
        param.setOrgId(ServiceSvcFactory.getService(IParameterHelperService.class).getParamRootOrgId());
        Map<String, Object> sysParam = ParameterReader.loadSystemParameterFromCache(param);
        int totallimit= 0;
        if(sysParam!=null &&sysParam.get(key)!=null) {
            // The value's string form must parse as an int; a value such as "5000.0" makes
            // parseInt throw NumberFormatException.
            totallimit =Integer.parseInt( sysParam.get(key).toString());
        }
        return totallimit;
    }
}
