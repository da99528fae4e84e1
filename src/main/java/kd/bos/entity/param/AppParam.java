/*
 * A plain holder for an application id, a view type and an organization id. orgId is a primitive
 * long, so an unset value reads as 0, while the strings read as null.
 */
package kd.bos.entity.param;

/**
 * 应用参数：应用、视图类型与组织
 */
public class AppParam {
    private String appId;
    private String viewType;
    private long orgId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }
}
