/*
 * Checks that the report query and export limits depend on the root org id in bos.param.rootorgid:
 * 100000 gives 5000 and 20000, and 200000 and 300000 give 1000 for both. The property is cleared
 * after each test.
 */
package kd.bos.entity.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ReportSysPublicParameterTest {
    @AfterEach
    void clearRootOrg() {
        System.clearProperty("bos.param.rootorgid");
    }

    /**
     * The limits are read again on each call, since the root org changes between asserts within
     * one test.
     */
    private static void assertLimits(String rootOrgId, int query, int export) {
        System.setProperty("bos.param.rootorgid", rootOrgId);
        assertEquals(query, ReportSysPublicParameter.getMaxQueryLimit());
        assertEquals(export, ReportSysPublicParameter.getMaxExportLimit());
    }

    @Test
    void limitsComeFromTheRootOrgsParametersElse1000() {
        assertLimits("100000", 5000, 20000);
        assertLimits("200000", 1000, 1000);
        assertLimits("300000", 1000, 1000);
    }
}
