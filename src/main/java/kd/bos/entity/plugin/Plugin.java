/*
 * Serializable plugin metadata, a name plus a type code, that the report plugin proxy receives and
 * that survives serialization of a ReportTaskParam.
 */
package kd.bos.entity.plugin;

import java.io.Serializable;

/**
 * 插件元数据：类名与类型（0：Java，1：脚本，4：KingScript 脚本）
 */
public class Plugin implements Serializable {
    private static final long serialVersionUID = 1L;
    private String className;
    private int type;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 是否运行类型 4 的脚本插件，系统属性 bos.kingscript.enable，默认关闭
     */
    public static boolean enableRunKingScript() {
        // True only when the property is "true", in any letter case. It is read on every call, so
        // a change takes effect at the next check.
        return Boolean.getBoolean("bos.kingscript.enable");
    }
}
