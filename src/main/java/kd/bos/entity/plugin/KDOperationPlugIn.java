package kd.bos.entity.plugin;

/**
 * 操作插件
 */
public class KDOperationPlugIn {
}
