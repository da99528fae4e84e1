package kd.bos.entity.report;

import kd.bos.event.AfterQueryEvent;
import kd.bos.script.annotations.KSMethod;
import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 报表取数插件，继承该抽象类，覆盖对应事件，实现报表取数逻辑 
 */
@SdkPublic
@KSObject
public abstract class AbstractReportListDataPluginExt implements IReportListDataServiceExt{
    /**
     * 报表查询后事件，可以通过修改数据集，以实现最终显示数据的控制
     * 
     *@param e 
     *插件事件参数
     */
    @Override
    @KSMethod
    public void afterQuery(AfterQueryEvent e) {
    }
}
