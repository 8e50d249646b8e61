/*
 * Holds the application's chosen locale and looks up translated strings from the properties
 * bundles named synevio.translationsUC.Translations. setDefaultLocale records the JVM's original
 * default once, switches the JVM default and reloads the cached bundle that getText(String) and
 * its variants read; the Locale-taking variants load a bundle for that locale on each call.
 * getText2 builds a key from a prefix plus a normalised form of display text and falls back to the
 * text itself when no translation exists, and the WithArgs variants pass the result through
 * String.format. The font checks ask whether a Font can render a test string.
 */
package synevio;

import java.awt.Font;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Language support for localizing UC.
 *
 */

public class SynevioLocales {
    /**
     * Built lazily by getAvailableLocales; element 0, English, is the last-resort answer of
     * getClosestSupportedLocale.
     */
    private static Locale[] mLocales = null;
    /**
     * Set once from the JVM default before anything here changes it, so it keeps reporting the
     * locale the process started with.
     */
    private static Locale mStartupLocale = null;
    private static Locale mDefaultLocale = null;
    /**
     * Bundle for mDefaultLocale, rebuilt by initResourceBundle and shared by every getText(String)
     * call.
     */
    private static ResourceBundle mRB = null;


    public static Locale[] getAvailableLocales() {
        if (mLocales == null)
            mLocales = new Locale[] {Locale.ENGLISH,new Locale("es"),
                                     Locale.CHINESE,Locale.GERMAN,Locale.FRENCH,
                                     Locale.ITALIAN};
        return mLocales;
    }

    // Save current default locale, in case it is changed during the course
    // of running the application.

    public static void initStartupLocale() {
        if (mStartupLocale == null)
            mStartupLocale = Locale.getDefault();
    }
        
    /**
     * initStartupLocale must run before Locale.setDefault, otherwise the startup locale would
     * capture the new value instead of the original; the bundle is reloaded last so lookups follow
     * the new locale at once.
     */
    public static void setDefaultLocale(Locale loc) {
        initStartupLocale();
        mDefaultLocale = loc;
        Locale.setDefault(loc);
        initResourceBundle();
    }

    public static Locale getStartupLocale() {
        initStartupLocale();        
        return mStartupLocale;
    }
    /**
     * If setDefaultLocale was never called, the JVM default at the first call is cached and later
     * changes to the JVM default are not seen here.
     */
    public static Locale getDefaultLocale() {
        if (mDefaultLocale == null)
            mDefaultLocale = Locale.getDefault();
        return mDefaultLocale;
    }

    /**
     * Tries an exact language-and-country match, then a language-only match, then English. For
     * example fr_CA finds no entry with country CA, since every listed locale has an empty
     * country, so the second loop returns French; ja matches nothing and yields English.
     */
    public static Locale getClosestSupportedLocale(Locale loc) {
        for (Locale locer : getAvailableLocales()) {
            if (locer.getCountry().equals(loc.getCountry())
                && locer.getLanguage().equals(loc.getLanguage())) {
                return locer;
            }
        }
        for (Locale locer : getAvailableLocales()) {
            if (locer.getLanguage().equals(loc.getLanguage()))
                return locer;
        }
        // mLocales is non-null here because the loops above called getAvailableLocales.
        return mLocales[0];
    }

    public static void initResourceBundle() {
        mRB = getResourceBundleForLocale(getDefaultLocale());
    }
    public static ResourceBundle getCurrentResourceBundle() {
        if (mRB == null)
            initResourceBundle();
        return mRB;
    }
    /**
     * getText returns its own key argument when the lookup misses, so the identity test detects a
     * missing translation and the caller's text is returned untranslated.
     */
    public static String  getText2(String keyPrefix,String text) {
        String key = keyPrefix + fixupText(text);
        String val = getText(key);
        if (val == key)
            return text;
        return val;
    }
    public static String getText2(Locale loc,String keyPrefix,String text) {
        String key = keyPrefix + fixupText(text);
        String val = getText(loc,key);
        if (val == key)
            return text;
        return val;
    }

    /**
     * On a bad format string the translated but unformatted text is returned instead of failing.
     */
    public static String  getText2WithArgs(String keyPrefix,String text,Object... args) {
        String formatStr = getText2(keyPrefix,text);
        try {
            return String.format(formatStr,args);
        } catch (IllegalFormatException e) {
            System.out.println("Illegal format in SynevioLocales.getTextOptional:" + formatStr);
            e.printStackTrace(); 
            return formatStr;
        }
    }

    /**
     * Normalises display text into the bracketed part of a key: trailing dots, colons and
     * whitespace are dropped, leading whitespace skipped, inner whitespace, colons and equals
     * signs become underscores and all else is upper-cased. For example "Save as: " becomes
     * "(SAVE_AS)"; empty text gives "()".
     */
    public static String fixupText(String text) {
        StringBuffer sb = new StringBuffer(text.length() + 11);
        sb.append('(');
        int j = text.length()-1;
        while (j>= 0 && (text.charAt(j) == '.' ||
                         text.charAt(j) == ':' || 
                         Character.isWhitespace(text.charAt(j))))
            j--;
        int i = 0;
        while (i <= j && Character.isWhitespace(text.charAt(i))) {
            i++;
        }
        while (i <= j) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c) || c == ':' || c == '=') {
                sb.append('_');
            } else {
                sb.append(Character.toUpperCase(c));
            }
            i++;
        }
        sb.append(')');
        return sb.toString();
    }            


    /**
     * A missing key prints its stack trace and returns the key object itself, which getText2
     * relies on.
     */
    public static String getText(String key) {
        ResourceBundle rb = getCurrentResourceBundle();
        try {
            return rb.getString(key);
        } catch (MissingResourceException mre) {
            mre.printStackTrace();
            return key;
        }
    }

    /**
     * Only a locale whose display name equals the current default's uses the standard control,
     * which may fall back to the JVM default locale's bundle; both paths load properties files
     * through this class's loader.
     */
    public static ResourceBundle getResourceBundleForLocale(Locale l) {
        if (l.getDisplayName().equals(getDefaultLocale().getDisplayName())) {
            return ResourceBundle.getBundle
                ("synevio.translationsUC.Translations",
                 l,SynevioLocales.class.getClassLoader(), ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));
        } else {
            // Other locales do not fall back to the default locale's bundle.
            return ResourceBundle.getBundle
                ("synevio.translationsUC.Translations",
                 l,SynevioLocales.class.getClassLoader(),  ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
        }
    }
    /**
     * Loads a bundle for the given locale on each call instead of using the cached one, so it
     * serves locales other than the current default.
     */
    public static String getText(Locale l,String key) {
        ResourceBundle rb = getResourceBundleForLocale(l);
        try {
            return rb.getString(key);
        } catch (MissingResourceException mre) {
            mre.printStackTrace();
            return key;
        }
    }
    
    /**
     * This is to do substitutions into a translated message.
     */
    public static String getTextWithArgs(String key,Object... vals) {
        String formatStr = getText(key);
        try {
            return String.format(formatStr,vals);
        } catch (IllegalFormatException e) {
            System.out.println("Illegal format in SynevioLocales.getText:" + formatStr);
            e.printStackTrace(); 
            return formatStr;
        }
    }

    /**
     * utility method for initializing translated versions of string arrays.
     */
    public static String[] initArray(String[] ar1,String[] ar2,String key) {
        // A non-null ar1 is an array built by an earlier call and is returned as is; otherwise ar2
        // must be non-null and each entry is translated with key as prefix, falling back to the
        // entry itself.
        if (ar1 != null) {
            return ar1;
        } else {
            ar1 = new String[ar2.length];
            for (int i = 0;i < ar1.length;i++) {
                ar1[i] = getText2(key,ar2[i]);
            }
            return ar1;
        }
    }

    /**
     * see if a font can handle Chinese characters.
     */
    public static boolean checkForChineseCompatibleFont(Font font) {
        // canDisplayUpTo returns -1 only when every character of the string can be shown.
        if (font.canDisplayUpTo("\u4e00") == -1) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean localeIsChinese(Locale loc) {
        return loc.getLanguage().equals(Locale.CHINESE.getLanguage());
    }

    /**
     * see if a font can correctly display the test string reported
     * under the current or a specified resource locale
     */
    public static boolean checkForLocaleCompatibleFont(Font f) {
        // The test string comes from the current bundle, so each translation supplies characters
        // typical of its language.
        String testString = getText("LoginTestFontForLanguage");
        if (f.canDisplayUpTo(testString) == -1) {
            return true;
        } else {
            return false;
        }
    }
    public static boolean checkForLocaleCompatibleFont(Locale l,Font f) {
        String testString = getText(l,"LoginTestFontForLanguage");
        if (f.canDisplayUpTo(testString) == -1) {
            return true;
        } else {
            return false;
        }
    }
}
