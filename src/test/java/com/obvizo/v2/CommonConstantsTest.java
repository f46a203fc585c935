/*
 * Checks CommonConstants' date formatters against one fixed instant. It covers the output patterns
 * in the configured French locale, the per-language locales reached by reflection, the rewrite of
 * c into E in configured patterns, and the parsers for network and server dates, including the
 * forms each parser rejects. It also walks every DateTag and DateTagFormatter constant and works
 * out from each constant's name which shared formatter it must hold.
 */
package com.obvizo.v2;

import com.obvizo.v2.CommonConstants.CommonFormater;
import com.obvizo.v2.CommonConstants.DATE_TYPE;
import com.obvizo.v2.CommonConstants.DateTag;
import com.obvizo.v2.CommonConstants.DateTagFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import static com.obvizo.v2.CommonConstants.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class CommonConstantsTest
{
    // Wednesday 5 March 2014, 15:07, in the default time zone
    private static final Date DATE = new GregorianCalendar(2014, 2, 5, 15, 7).getTime();

    /**
     * Index 0 is left null so that TXT[n] is DATETXTn. Neither the loop below nor the name digits
     * 1 to 8 ever read index 0.
     */
    private static final CommonFormater[] TXT = {null, DATE_OUTPUT_FORMATTER_GB_DATETXT1, DATE_OUTPUT_FORMATTER_GB_DATETXT2,
        DATE_OUTPUT_FORMATTER_GB_DATETXT3, DATE_OUTPUT_FORMATTER_GB_DATETXT4, DATE_OUTPUT_FORMATTER_GB_DATETXT5,
        DATE_OUTPUT_FORMATTER_GB_DATETXT6, DATE_OUTPUT_FORMATTER_GB_DATETXT7, DATE_OUTPUT_FORMATTER_GB_DATETXT8};

    @Test
    public void datesAreFormattedWithTheConfiguredPatternsAndLocale()
    {
        assertEquals(new Locale("fr", "FR"), CommonConstants.getAppLocale());
        // With fr_FR as the app locale, day and month names come out in French, as in "mercredi"
        // and "mars" on the last line.
        assertEquals("05/03/2014", DATE_OUTPUT_FORMATTER_ddMMyyyy.getDateFormat().format(DATE));
        assertEquals("3:07PM", DATE_OUTPUT_FORMATTER_hmmaa.getDateFormat().format(DATE));
        assertEquals("15:07", DATE_OUTPUT_FORMATTER_GB_DATEHOUR.getDateFormat().format(DATE));
        assertEquals("mercredi 05 mars 2014", DATE_OUTPUT_FORMATTER_GB_DATETXT2.getDateFormat().format(DATE));
    }

    @Test
    public void eachAppLanguageGivesItsLanguageAndCountry() throws Exception
    {
        // getLocale is private, so it is reached by reflection. It is static, so invoke is given a
        // null target.
        Method getLocale = CommonConstants.class.getDeclaredMethod("getLocale", String.class);
        getLocale.setAccessible(true);
        for (String lang : new String[]{"no", "es", "nl", "pt"})
        {
            // Locale.ROOT keeps the uppercasing independent of the default locale. For example,
            // "no" gives Locale("no", "NO").
            assertEquals(new Locale(lang, lang.toUpperCase(Locale.ROOT)), getLocale.invoke(null, lang));
        }
        // The Spanish locale renders the same Wednesday as "miércoles".
        assertEquals("miércoles", new CommonFormater("EEEE", (Locale) getLocale.invoke(null, "es")).getDateFormat().format(DATE));
    }

    @Test
    public void everyCInAConfiguredPatternBecomesE()
    {
        assertEquals("EEEE dd MMMM yyyy", DATE_OUTPUT_FORMATTER_GB_DATETXT2.mPattern);
        assertEquals("EEE dd/MM", DATE_OUTPUT_FORMATTER_GB_DATETXT5.mPattern);
        for (int i = 1; i < TXT.length; i++)
        {
            // The pattern itself is passed as the failure message, so a failing assertion shows
            // which pattern still holds a c.
            assertFalse(TXT[i].mPattern, TXT[i].mPattern.contains("c"));
        }
    }

    @Test
    public void anExplicitLocaleWinsOverTheConfiguredOne()
    {
        assertEquals("mercredi", DATE_OUTPUT_FORMATTER_EEEE.getDateFormat().format(DATE));
        // An explicit Locale.US gives "Wednesday" for the same instant that the default formatter
        // renders as "mercredi".
        assertEquals("Wednesday", new CommonFormater("EEEE", Locale.US).getDateFormat().format(DATE));
    }

    @Test
    public void networkDatesParseInEachForm() throws ParseException
    {
        long gmt = 784111777000L; // Sun, 06 Nov 1994 08:49:37 GMT
        // The three HTTP date forms are RFC 1123, asctime and RFC 850. The asctime form carries no
        // zone, so it is parsed in the default zone and compared with a local calendar time.
        assertEquals(gmt, NETWORK_FORMATERS[0].getDateFormat().parse("Sun, 06 Nov 1994 08:49:37 GMT").getTime());
        assertEquals(new GregorianCalendar(1994, 10, 6, 8, 49, 37).getTime(), NETWORK_FORMATERS[1].getDateFormat().parse("Sun Nov 6 08:49:37 1994"));
        // The RFC 850 form has a two-digit year, and "94" must still resolve to 1994, which yields
        // the same GMT millisecond value as the first form.
        assertEquals(gmt, NETWORK_FORMATERS[2].getDateFormat().parse("Sunday, 06-Nov-94 08:49:37 GMT").getTime());
    }

    @Test
    public void serverDatesParseInEachFormAndOnlyInTheirOwn() throws ParseException
    {
        // 10:20:30 at +0100 is 09:20:30 UTC, which is 1425460830000 ms after the epoch.
        assertEquals(1425460830000L, FORMATERS[0].getDateFormat().parse("2015-03-04T10:20:30+0100").getTime());
        // Without an offset, this form parses in the default time zone.
        assertEquals(new GregorianCalendar(2015, 2, 4, 10, 20, 30).getTime(), FORMATERS[1].getDateFormat().parse("2015-03-04 10:20:30"));
        assertEquals(new GregorianCalendar(2015, 2, 4).getTime(), FORMATERS[2].getDateFormat().parse("2015-03-04"));
        // Parsing is strict about the shape: the ISO parser rejects a space instead of T and a
        // missing offset, and the second parser rejects a date with no time.
        assertThrows(ParseException.class, () -> FORMATERS[0].getDateFormat().parse("2015-03-04 10:20:30"));
        assertThrows(ParseException.class, () -> FORMATERS[1].getDateFormat().parse("2015-03-04"));
    }

    @Test
    public void eachDateTagUsesItsFormatter()
    {
        for (DateTag dateTag : DateTag.values())
        {
            String name = dateTag.name();
            // DATE maps to TXT4, and DATETXTn maps to TXT[n] through the digit after "DATETXT"
            // (for DATETXT3, '3' - '0' gives 3). Any other tag maps to DATEHOUR.
            CommonFormater expected = dateTag == DateTag.DATE ? DATE_OUTPUT_FORMATTER_GB_DATETXT4
                : name.startsWith("DATETXT") ? TXT[name.charAt(7) - '0'] : DATE_OUTPUT_FORMATTER_GB_DATEHOUR;
            assertEquals("[" + name + "]", dateTag.tag);
            // assertSame requires the very shared formatter object, not just an equal one.
            assertSame(name, expected, dateTag.formater);
        }
        for (DateTagFormatter dateTag : DateTagFormatter.values())
        {
            String name = dateTag.name();
            // Stripping DATE_START or DATE_END leaves the suffix. An empty suffix means TXT2, a
            // suffix starting with H means DATEHOUR, and digits index TXT, so a name such as
            // DATE_END5 would map to TXT[5].
            String suffix = name.replaceFirst("^DATE_(START|END)", "");
            CommonFormater expected = suffix.isEmpty() ? DATE_OUTPUT_FORMATTER_GB_DATETXT2
                : suffix.startsWith("H") ? DATE_OUTPUT_FORMATTER_GB_DATEHOUR : TXT[Integer.parseInt(suffix)];
            assertEquals("[" + name + "]", dateTag.tag);
            // The date type follows only the prefix: START for DATE_START, END otherwise.
            assertEquals(name, name.startsWith("DATE_START") ? DATE_TYPE.START : DATE_TYPE.END, dateTag.dateType);
            assertSame(name, expected, dateTag.formatter);
        }
    }
}
