/*
 * A serializable abstract base, so only concrete subclasses can be instantiated.
 */
package kd.bos.entity.report;

import java.io.Serializable;

/**
 * 报表列
 */
public abstract class AbstractReportColumn implements Serializable {
    private static final long serialVersionUID = 1L;
}
