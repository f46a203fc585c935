/*
 * Static getters that each read one string resource through GBApplication's application context.
 * The values are the app language, a date-localisation locale, an hour pattern and eight text date
 * patterns. Every getter goes through get, and nothing is cached.
 */
package com.obvizo.v2.data;

import com.obvizo.reponse.R;
import com.obvizo.v2.GBApplication;

/**
 * The app's settings, read from res/values/settings.xml.
 */
public final class Settings
{
    /**
     * Looks the resource up on every call, so each value follows whatever the app context's
     * resources resolve to at that moment.
     */
    private static String get(int resId)
    {
        return GBApplication.getAppContext().getString(resId);
    }

    /**
     * CommonConstantsTest shows how a language code becomes a locale: a code such as es gives
     * language es with country ES.
     */
    public static String getLang()
    {
        return get(R.string.gbsettings_lang);
    }

    public static String getGbsettingsDatelocalisationLocale()
    {
        return get(R.string.gbsettings_datelocalisation_locale);
    }

    public static String getGbsettingsDatelocalisationFormathour()
    {
        return get(R.string.gbsettings_datelocalisation_formathour);
    }

    /**
     * The eight formattxt values are raw patterns. The test on CommonConstants checks that the
     * DATETXT formatters end up holding no c, for example EEEE dd MMMM yyyy.
     */
    public static String getGbsettingsDatelocalisationFormattxt1()
    {
        return get(R.string.gbsettings_datelocalisation_formattxt1);
    }

    public static String getGbsettingsDatelocalisationFormattxt2()
    {
        return get(R.string.gbsettings_datelocalisation_formattxt2);
    }

    public static String getGbsettingsDatelocalisationFormattxt3()
    {
        return get(R.string.gbsettings_datelocalisation_formattxt3);
    }

    public static String getGbsettingsDatelocalisationFormattxt4()
    {
        return get(R.string.gbsettings_datelocalisation_formattxt4);
    }

    public static String getGbsettingsDatelocalisationFormattxt5()
    {
        return get(R.string.gbsettings_datelocalisation_formattxt5);
    }

    public static String getGbsettingsDatelocalisationFormattxt6()
    {
        return get(R.string.gbsettings_datelocalisation_formattxt6);
    }

    public static String getGbsettingsDatelocalisationFormattxt7()
    {
        return get(R.string.gbsettings_datelocalisation_formattxt7);
    }

    public static String getGbsettingsDatelocalisationFormattxt8()
    {
        return get(R.string.gbsettings_datelocalisation_formattxt8);
    }
}
