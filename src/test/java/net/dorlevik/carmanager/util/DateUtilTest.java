/*
 * Tests DateUtil's fixed-pattern conversions (yyyy-MM-dd HH:mm:ss, yyyy-MM, yyyy-MM-dd), which
 * give null for unparsable text or a null date. It also tests the styled conversions, whose
 * patterns follow a style number set with applyPatternStyle.
 */
package net.dorlevik.carmanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    /**
     * The style is static state, so each test restores style 1 afterwards; without this a style
     * set here would carry into whichever test runs next.
     */
    @After
    public void resetStyle() {
        DateUtil.applyPatternStyle(1);
    }

    @Test
    public void canonicalTextRoundTripsAndBadTextGivesNull() {
        Date date = DateUtil.parseDateTime("2021-03-04 05:06:07");
        assertEquals("2021-03-04 05:06:07", DateUtil.formatDateTime(date));
        assertEquals("2021-03", DateUtil.formatMonth(date));
        assertNull(DateUtil.parseDateTime("04/03/2021"));
        assertNull(DateUtil.formatDateTime(null));
    }

    @Test
    public void patternStyleChangesOnlyTheStyledFormats() {
        // Style 2 puts the day before the month: 2021-03-04 becomes 04/03/2021.
        DateUtil.applyPatternStyle(2);
        assertEquals("04/03/2021 05:06:07", DateUtil.toStyledDateTime("2021-03-04 05:06:07"));
        // Style 3 puts the month first (03/04/2021), and its time form drops the seconds;
        // parseStyledDate reads the same order back.
        DateUtil.applyPatternStyle(3);
        assertEquals("03/04/2021", DateUtil.toStyledDate("2021-03-04 05:06:07"));
        assertEquals("05:06", DateUtil.toStyledTime("2021-03-04 05:06:07"));
        assertEquals("2021-03-04", DateUtil.formatDate(DateUtil.parseStyledDate("03/04/2021")));
        DateUtil.applyPatternStyle(9);
        assertEquals("2021-03-04 05:06", DateUtil.formatStyledMinute(DateUtil.parseDateTime("2021-03-04 05:06:07")));
        // Empty input gives empty text, not null.
        assertEquals("", DateUtil.toStyledDateTime(""));
    }
}
