package kd.bos.entity;

/**
 * 主实体类型
 */
public class MainEntityType {
}
