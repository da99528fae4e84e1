package kd.bos.entity.plugin;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.sdk.annotation.SdkInternal;

/**
 * 导入处理插件, 实现该接口可以作为导入处理数据插件使用
 */
public interface IImportDataPlugin{
    
    /**
     * 返回导出模板使用的实体类型，<br>
     * 默认情况下，每次开始导入，都会根据元数据定义动态创建绑定导出视图的MainEntityType对象,用来固定当前元数据的实体结构和界面布局,
     * 因为平台应用开发过程中会重载刷新元数据，实体和界面的编辑布局可能发生变化。<br>
     * 如果业务应用以直接往数据库录入数据为主，这个使用这个插件确保使用固定的实体来导出模板。<br>
     * 如果返回null，平台会继续使用元数据定义的实体结构和单据布局来生成导出视图模板。<br>
     * 注意，不但要保证返回的实体结构是正确的，还要定义Layout布局对象，包括分录。<br>
     * 
     * @param entityName 主实体标识
     * @param importObj  导入源对象, 用户导入源数据
     * @return MainEntityType 主实体类型
     */
    @SdkInternal
    MainEntityType getExportMainEntityType(String entityName, DynamicObject importObj);
    
}
