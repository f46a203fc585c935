/*
 * Holds app-wide constants: shared-preference file and key names, deep-link strings, server and
 * API values read from Android resources, and date formatters with the enums that bind placeholder
 * tags to them. Most values are computed during class initialization from
 * GBApplication.getAppContext() and from Settings. The class must therefore not be loaded before
 * the application context has been set, and those values stay fixed for the rest of the process.
 * CommonFormater builds its SimpleDateFormat on first use and keeps it, and DateTagFormatter and
 * DateTag capture formatter objects when the enums are initialized.
 */
package com.obvizo.v2;

import com.obvizo.reponse.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.Settings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class CommonConstants
{
    /**
     * Shared-preference file names. GBApplication and GCMRegistrationService put
     * getSandboxDirPrefix() in front of them, so with an empty prefix the file name is this string
     * alone.
     */
    public static String APP_GENERAL_SHARED_PREFERENCES = "GB_app_general_preferences";
    public static String STAT_SHARED_PREFERENCES = "GB_stat_preferences";
    public static String APP_START_SHARED_PREFERENCES= "GB_app_start_preferences";
    public static String SOCIAL_NETWORK_SHARED_PREFERENCES = "GB_social_network_preferences";
    public static String CURRENT_PLAYING_SHARED_PREFERENCES = "currentPlaying";
    public static String LOGIN_SECRET_SHARED_PREFERENCES = "secret_valid_login";
    public static String LOGIN_LAST_VALID_SHARED_PREFERENCES = "last_valid_login";
    public static String TWITTER_SHARED_PREFERENCES = "twitter_had_been_logged";
    public static String FACEBOOK_SHARED_PREFERENCES = "facebook_had_been_logged";
    public static String LOGIN_LAST_CONNECTION_TIMESTAMP = "last_connection_timestamp";
    @Deprecated
    public static String FAVORITES_MIGRATED_FROM_V3_TO_V4 = "favorites_v3_to_v4";
    public static String DEEP_LINKING_CUSTOM_SCHEME_REGEX = "([a-zA-Z0-9]+):\\/\\/([\\S]+)";

    /**
     * The scheme name comes from a string resource, so reading it needs the application context
     * already set; the scheme plus :// then starts APP_ARTICLE_INDEXING_BASE.
     */
    public static String DEEP_LINKING_CUSTOM_SCHEME = GBApplication.getAppContext().getString(R.string.deep_link_custom_scheme) + "://";
    public static final String APP_ARTICLE_INDEXING_BASE = DEEP_LINKING_CUSTOM_SCHEME + "article/";
    /**
     * Format string with two %s slots for callers to fill; here the custom scheme is a path
     * segment rather than a scheme.
     */
    public static final String APP_ARTICLE_INDEXING_URI = "android-app://com.obvizo.reponse/" + GBApplication.getAppContext().getString(R.string.deep_link_custom_scheme) + "/article/%s/%s/";


    /**
     * Read once from resources when the class loads and never read again.
     */
    public final static String BASE_URL = GBApplication.getAppContext().getString(R.string.base_url);
    public final static String CUSTOM_SETTINGS_URL = GBApplication.getAppContext().getString(R.string.custom_settings_url);
    public final static String WM_API_KEY = GBApplication.getAppContext().getString(R.string.wm_api_key);
    public final static String WM_API_SECRET = GBApplication.getAppContext().getString(R.string.wm_api_secret);
    public final static String APP_NAME = GBApplication.getAppContext().getString(R.string.app_name);
    public final static String APP_ID = GBApplication.getAppContext().getString(R.string.wm_webzine);
    public final static int NB_AUTHENT_RETRY = GBApplication.getAppResources().getInteger(R.integer.nb_connection_retry);


    private final static CommonFormater DATE_INPUT_PATTERN_ASCTIME = new CommonFormater("EEE' 'MMM' 'd' 'HH':'mm':'ss' 'yyyy", Locale.US); // Standard C asctime() format
    private final static CommonFormater DATE_INPUT_PATTERN_RFC1036 = new CommonFormater("EEEE', 'dd'-'MMM'-'yy' 'HH':'mm':'ss' 'zzz", Locale.US); // RFC 1036
    private final static CommonFormater DATE_INPUT_PATTERN_RFC1123 = new CommonFormater("EEE', 'dd' 'MMM' 'yyyy' 'HH':'mm':'ss' 'zzz", Locale.US); // RFC 1123 (RFC 822 updated)

    /**
     * Input patterns take the locale chosen in getDateFormat; Z accepts a numeric offset such as
     * +0100 after the seconds.
     */
    public static CommonFormater DATE_INPUT_FORMATTER_GMT1 = new CommonFormater("yyyy'-'MM'-'dd'T'HH':'mm':'ssZ");
    public static CommonFormater DATE_INPUT_FORMATTER_GMT2 = new CommonFormater("yyyy'-'MM'-'dd' 'HH':'mm':'ss");
    public static CommonFormater DATE_INPUT_FORMATTER_WITHOUT_HOURS = new CommonFormater("yyyy'-'MM'-'dd");

    public static CommonFormater DATE_OUTPUT_FORMATTER_ddMMyyyy = new CommonFormater("dd'/'MM'/'yyyy");
    public static CommonFormater DATE_OUTPUT_FORMATTER_ddMMMMyyyy_HHmmUhr = new CommonFormater("dd'. 'MMMM' 'yyyy', 'HH':'mm' Uhr'");
    public static CommonFormater DATE_OUTPUT_FORMATTER_yyyyMMdd = new CommonFormater("yyyy'/'MM'/'dd");
    public static CommonFormater DATE_OUTPUT_FORMATTER_HHmm = new CommonFormater("HH':'mm");
    /**
     * h has no zero padding and aa adds the AM/PM marker, e.g. 3:05PM, with the marker text
     * following the formatter's locale.
     */
    public static CommonFormater DATE_OUTPUT_FORMATTER_hmmaa = new CommonFormater("h':'mmaa");
    public static CommonFormater DATE_OUTPUT_FORMATTER_EEEE = new CommonFormater("EEEE");
    public static CommonFormater DATE_OUTPUT_FORMATTER_dd = new CommonFormater("dd");
    public static CommonFormater DATE_OUTPUT_FORMATTER_mmss = new CommonFormater("mm:ss");
    public static CommonFormater DATE_OUTPUT_FORMATTER_HHmmss = new CommonFormater("HH:mm:ss");
    public static CommonFormater DATE_OUTPUT_FORMATTER_MMM = new CommonFormater("MMM");
    /**
     * The pattern is taken from Settings as it is, with none of the c-to-E replacement the DATETXT
     * patterns get below.
     */
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATEHOUR = new CommonFormater(Settings.getGbsettingsDatelocalisationFormathour());

    /**
     * Left unset here and assigned in the static block below, which runs after the field
     * initializers above it and before FORMATERS is built.
     */
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT1;
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT2;
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT3;
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT4;
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT5;
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT6;
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT7;
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT8;

    static
    {
        // Every c in the settings pattern becomes E, the day-of-week letter SimpleDateFormat
        // accepts, e.g. cccc dd MMMM becomes EEEE dd MMMM; a null pattern would throw and fail
        // class initialization.
        DATE_OUTPUT_FORMATTER_GB_DATETXT1 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt1().replace("c", "E"));
        DATE_OUTPUT_FORMATTER_GB_DATETXT2 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt2().replace("c", "E"));
        DATE_OUTPUT_FORMATTER_GB_DATETXT3 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt3().replace("c", "E"));
        DATE_OUTPUT_FORMATTER_GB_DATETXT4 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt4().replace("c", "E"));
        DATE_OUTPUT_FORMATTER_GB_DATETXT5 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt5().replace("c", "E"));
        DATE_OUTPUT_FORMATTER_GB_DATETXT6 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt6().replace("c", "E"));
        DATE_OUTPUT_FORMATTER_GB_DATETXT7 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt7().replace("c", "E"));
        DATE_OUTPUT_FORMATTER_GB_DATETXT8 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt8().replace("c", "E"));
    }

    /**
     * Maps the app language code to a locale, with zh1 giving Taiwan and zh2 China. Any other
     * value, null included, falls back to US because equals is called on the literal.
     */
    private static Locale getLocale(String lang)
    {
        if ("us".equals(lang)) return Locale.US;
        else if ("fr".equals(lang)) return Locale.FRANCE;
        else if ("it".equals(lang)) return Locale.ITALY;
        else if ("no".equals(lang)) return new Locale("no", "NO");
        else if ("es".equals(lang)) return new Locale("es", "ES");
        else if ("nl".equals(lang)) return new Locale("nl", "NL");
        else if ("de".equals(lang)) return Locale.GERMANY;
        else if ("jp".equals(lang)) return Locale.JAPAN;
        else if ("pt".equals(lang)) return new Locale("pt", "PT");
        else if ("zh1".equals(lang)) return Locale.TAIWAN;
        else if ("zh2".equals(lang)) return Locale.CHINA;
        else return Locale.US;
    }

    /**
     * Builds the locale from the setting when it has the form ll_CC, e.g. fr_CA gives language fr
     * and country CA; any other setting, two letters included, goes through the getLocale mapping.
     * Any exception, such as a null setting failing on length(), is logged and replaced by the
     * device default locale.
     */
    @SuppressWarnings("deprecation")
    public static Locale getAppLocale()
    {
        Locale locale = null;
        try
        {
            String localeStr = Settings.getGbsettingsDatelocalisationLocale();

            if (localeStr.length() == 5 && localeStr.contains("_"))
            {
                String language = localeStr.substring(0, 2);
                String country = localeStr.substring(3);

                locale = new Locale(language, country);
            }
            else
            {
                locale = getLocale(Settings.getLang());
            }
        }
        catch(Exception e)
        {
            GBLog.e("LOCALE", "Problem on getting app Locale", e);
            locale = Locale.getDefault();
        }

        return locale;
    }

    /**
     * Input formatters in order: full timestamp with offset, then date and time, then date only.
     */
    public final static CommonFormater[] FORMATERS = new CommonFormater[]{
        CommonConstants.DATE_INPUT_FORMATTER_GMT1,
        CommonConstants.DATE_INPUT_FORMATTER_GMT2,
        CommonConstants.DATE_INPUT_FORMATTER_WITHOUT_HOURS
    };

    /**
     * The three date forms allowed in HTTP headers, RFC 1123 first. Each is pinned to Locale.US so
     * English day and month names parse whatever the app locale is.
     */
    public final static CommonFormater[] NETWORK_FORMATERS = new CommonFormater[]{DATE_INPUT_PATTERN_RFC1123, DATE_INPUT_PATTERN_ASCTIME, DATE_INPUT_PATTERN_RFC1036};

    public static class CommonFormater
    {
        public String mPattern;
        /**
         * Cached format, null until getDateFormat first runs; from then on the same instance is
         * returned.
         */
        DateFormat mFormat;
        Locale mCustomLocale;

        public CommonFormater(String pattern)
        {
            mPattern = pattern;
        }

        public CommonFormater(String pattern, Locale locale)
        {
            mPattern = pattern;
            mCustomLocale = locale;
        }

        /**
         * Returns the cached format or builds it once. A fixed locale wins; otherwise the setting
         * is split as ll_CC, used as a bare two-letter language, or replaced by the getLocale
         * mapping of Settings.getLang(). Nothing is caught here, and later setting changes do not
         * reach a format already built.
         */
        public DateFormat getDateFormat()
        {
            if (mFormat == null)
            {
                if (mCustomLocale == null)
                {
                    String localeStr = Settings.getGbsettingsDatelocalisationLocale();
                    if (localeStr.length() == 5 && localeStr.contains("_"))
                    {
                        mFormat = new SimpleDateFormat(mPattern, new Locale(localeStr.substring(0, 2), localeStr.substring(3)));
                    }
                    else if (localeStr.length() == 2)
                    {
                        mFormat = new SimpleDateFormat(mPattern, new Locale(localeStr));
                    }
                    else
                    {
                        mFormat = new SimpleDateFormat(mPattern, getLocale(Settings.getLang()));
                    }
                }
                else
                {
                    mFormat = new SimpleDateFormat(mPattern, mCustomLocale);
                }
            }

            return mFormat;
        }
    }

    /**
     * Tells which of an item's dates a tag refers to; no DateTagFormatter constant uses GENERIC.
     */
    public enum DATE_TYPE
    {
        START, END, GENERIC;
    }

    /**
     * Binds each bracketed placeholder, such as [DATE_START3], to a formatter and to the start or
     * end date. DATE_START and DATE_END use DATETXT2, and the HOUR and HEURE variants share the
     * hour pattern.
     */
    public enum DateTagFormatter
    {
        DATE_START(DATE_OUTPUT_FORMATTER_GB_DATETXT2, "[DATE_START]", DATE_TYPE.START), 
        DATE_STARTHOUR(DATE_OUTPUT_FORMATTER_GB_DATEHOUR, "[DATE_STARTHOUR]", DATE_TYPE.START),
        DATE_STARTHEURE(DATE_OUTPUT_FORMATTER_GB_DATEHOUR, "[DATE_STARTHEURE]", DATE_TYPE.START),
        DATE_START1(DATE_OUTPUT_FORMATTER_GB_DATETXT1, "[DATE_START1]", DATE_TYPE.START),
        DATE_START2(DATE_OUTPUT_FORMATTER_GB_DATETXT2, "[DATE_START2]", DATE_TYPE.START),
        DATE_START3(DATE_OUTPUT_FORMATTER_GB_DATETXT3, "[DATE_START3]", DATE_TYPE.START),
        DATE_START4(DATE_OUTPUT_FORMATTER_GB_DATETXT4, "[DATE_START4]", DATE_TYPE.START),
        DATE_START5(DATE_OUTPUT_FORMATTER_GB_DATETXT5, "[DATE_START5]", DATE_TYPE.START),
        DATE_START6(DATE_OUTPUT_FORMATTER_GB_DATETXT6, "[DATE_START6]", DATE_TYPE.START),
        DATE_START7(DATE_OUTPUT_FORMATTER_GB_DATETXT7, "[DATE_START7]", DATE_TYPE.START),
        DATE_START8(DATE_OUTPUT_FORMATTER_GB_DATETXT8, "[DATE_START8]", DATE_TYPE.START),
        DATE_END(DATE_OUTPUT_FORMATTER_GB_DATETXT2, "[DATE_END]", DATE_TYPE.END), 
        DATE_ENDHOUR(DATE_OUTPUT_FORMATTER_GB_DATEHOUR, "[DATE_ENDHOUR]", DATE_TYPE.END),
        DATE_ENDHEURE(DATE_OUTPUT_FORMATTER_GB_DATEHOUR, "[DATE_ENDHEURE]", DATE_TYPE.END),
        DATE_END1(DATE_OUTPUT_FORMATTER_GB_DATETXT1, "[DATE_END1]", DATE_TYPE.END),
        DATE_END2(DATE_OUTPUT_FORMATTER_GB_DATETXT2, "[DATE_END2]", DATE_TYPE.END),
        DATE_END3(DATE_OUTPUT_FORMATTER_GB_DATETXT3, "[DATE_END3]", DATE_TYPE.END),
        DATE_END4(DATE_OUTPUT_FORMATTER_GB_DATETXT4, "[DATE_END4]", DATE_TYPE.END),
        DATE_END5(DATE_OUTPUT_FORMATTER_GB_DATETXT5, "[DATE_END5]", DATE_TYPE.END),
        DATE_END6(DATE_OUTPUT_FORMATTER_GB_DATETXT6, "[DATE_END6]", DATE_TYPE.END),
        DATE_END7(DATE_OUTPUT_FORMATTER_GB_DATETXT7, "[DATE_END7]", DATE_TYPE.END),
        DATE_END8(DATE_OUTPUT_FORMATTER_GB_DATETXT8, "[DATE_END8]", DATE_TYPE.END);

        /**
         * Formatter references are copied when the enum initializes, so later reassignment of the
         * public DATETXT fields does not change these constants.
         */
        public final CommonFormater formatter;
        public final String tag; 
        public final DATE_TYPE dateType;

        private DateTagFormatter(CommonFormater dateFormater, String tag, DATE_TYPE dateType)
        {
            this.formatter = dateFormater;
            this.tag = tag;
            this.dateType = dateType;
        }
    }

    /**
     * Tags with no start or end date: DATE and DATETXT4 both map to DATETXT4, and HOUR and HEURE
     * share the hour formatter.
     */
    public enum DateTag
    {
        DATE(DATE_OUTPUT_FORMATTER_GB_DATETXT4, "[DATE]"), HOUR(DATE_OUTPUT_FORMATTER_GB_DATEHOUR, "[HOUR]"), HEURE(DATE_OUTPUT_FORMATTER_GB_DATEHOUR, "[HEURE]"), DATETXT1(DATE_OUTPUT_FORMATTER_GB_DATETXT1, "[DATETXT1]"), DATETXT2(DATE_OUTPUT_FORMATTER_GB_DATETXT2, "[DATETXT2]"), DATETXT3(DATE_OUTPUT_FORMATTER_GB_DATETXT3, "[DATETXT3]"), DATETXT4(DATE_OUTPUT_FORMATTER_GB_DATETXT4, "[DATETXT4]"), DATETXT5(DATE_OUTPUT_FORMATTER_GB_DATETXT5, "[DATETXT5]"), DATETXT6(DATE_OUTPUT_FORMATTER_GB_DATETXT6, "[DATETXT6]"), DATETXT7(DATE_OUTPUT_FORMATTER_GB_DATETXT7, "[DATETXT7]"), DATETXT8(DATE_OUTPUT_FORMATTER_GB_DATETXT8, "[DATETXT8]");

        public final String tag; 
        public final CommonFormater formater; 

        private DateTag(CommonFormater dateFormater, String tag)
        {
            this.tag = tag;
            this.formater = dateFormater;
        }
    }

    public enum MinimalMode
    {
        COLOR, PICTURE;
    }
}
