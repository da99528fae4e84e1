package kd.bos.entity.report;

import java.io.Serializable;

import kd.bos.event.AfterQueryEvent;
import kd.sdk.annotation.SdkPublic;

/**
 * 报表取数插件
 */
@SdkPublic
public interface IReportListDataServiceExt extends Serializable {
   /**
    * 报表查询后事件，可以通过修改数据集，以实现最终显示数据的控制
    * 
    @param e
    *参数对象，存储过滤条件，数据包，扩展参数
    */
    void afterQuery(AfterQueryEvent e);
}
