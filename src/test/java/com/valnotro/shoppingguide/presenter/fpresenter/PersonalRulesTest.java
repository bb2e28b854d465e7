/*
 * Checks PersonalPresenter's version comparison and its cache size text.
 */
package com.valnotro.shoppingguide.presenter.fpresenter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PersonalRulesTest {

    @Test
    public void versionsCompareNumericallyPartByPart() {
        assertEquals(1, PersonalPresenter.compareVersions("1.2.10", "1.2.9"));
        assertEquals(-1, PersonalPresenter.compareVersions("1.9", "1.10"));
        // Missing parts count as zero, and each part compares as a number, so 10 beats 9.
        assertEquals(0, PersonalPresenter.compareVersions("1.0", "1.0.0"));
        assertEquals(1, PersonalPresenter.compareVersions("2", "1.9.9"));
    }

    @Test
    public void cacheSizeTextUsesTheLargestUnitBelowItsSize() {
        assertEquals("1023B", PersonalPresenter.formatSize(1023));
        assertEquals("1.0KB", PersonalPresenter.formatSize(1024));
        // 1024 times 1536 bytes is 1536 KB, which is 1.5 MB.
        assertEquals("1.5MB", PersonalPresenter.formatSize(1024 * 1536));
    }
}
