/*
 * Keeps the program's settings as one lazily created instance whose public fields are filled from
 * a shared properties file and written back to it. `read` and `write` walk an object's public
 * fields by reflection, using the key "SimpleClassName.fieldName", so other settings objects, such
 * as a `ParamsWindow`, share the same file and cached `Properties`. `getInstance` reads the saved
 * values and only then derives the fonts, so the saved family and size take effect. Setters change
 * only memory unless they call `save`. The indicator catalogue is built by reflection from
 * `INDICATOR_CLASSES` on first use and then backs the name lookups.
 */
package zenvolio.fast;

import synevio.Lorritix;
import synevio.SynevioLocales;
import synevio.autostrategy.SavedStrategyList;
import synevio.types.trading.strategy.variables.SavedStrategy;
import synevio.types.account.UserGeneralInfo;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * The program's settings: the values of the options and login dialogs, the fonts
 * and the workspace file. The public saved fields of this class, of {@link AppContext}
 * and of {@link Settings} are kept in one properties file, {@link #settingsFile}.
 */
public class AppContext2 {

    /**
     * The settings live in ".synevio/settings.properties" under the user's home directory; the
     * directory is created on the first write.
     */
    public static File settingsFile = new File(new File(System.getProperty("user.home"), ".synevio"), "settings.properties");
    public static int errorCount;
    public static int errorReportLimit = 10;

    private static AppContext2 instance;
    /**
     * One cache of the settings file, shared by every class that reads or writes through this
     * class; it is loaded once and never reloaded from disk.
     */
    private static Properties properties;

    /** The kinds of indicator the charts offer, in the order the picker lists them. */
    static final String[] INDICATOR_CLASSES = { "ParamsIndMain", "ParamsIndSMA", "ParamsIndBollinger", "ParamsIndKeltner",
            "ParamsIndIchimoku", "ParamsIndPivot", "ParamsIndPivotFloor", "ParamsIndPivotCamarilla", "ParamsIndPivotWoodies",
            "ParamsIndRSI", "ParamsIndMACD", "ParamsIndStochastic", "ParamsIndCCI", "ParamsIndADX", "ParamsIndAtr",
            "ParamsIndWilliamsR", "ParamsIndDemarker", "ParamsIndDeriv", "ParamsIndMfi", "ParamsIndObv", "ParamsIndVolume",
            "ParamsIndAccDist", "ParamsIndChaikin", "ParamsIndEOM", "ParamsIndTIB", "ParamsIndTIPB", "ParamsIndBestLine",
            "ParamsIndBlackScholes73", "ParamsIndMainLagged", "ParamsIndTrades", "ParamsIndGenericSignal", "ParamsIndLine",
            "ParamsIndRetracement", "ParamsIndFanLines", "ParamsSigCandle" };

    /** An entry of the indicator catalogue: a kind of indicator with its default settings. */
    public interface Entry {
        String getBaseName();

        boolean isCustom();

        Object copy();
    }

    /**
     * Built on first call of getCatalogue; transient, so it is never part of the saved settings.
     */
    private transient List<Entry> catalogue;

    // saved values
    public String name = "";
    public String value = "";
    public boolean optionEnabled;
    public String displayLocale = "";
    public String formatLocale = "";
    public String workspaceFile = "";
    public boolean reopenWorkspace = true;
    public String symbol = "";
    public String url = "";
    public String windowTitle = "";
    public String agreementText = "";
    public boolean agreementAccepted;
    public String fontFamily = "Dialog";
    public int fontSize = 12;
    public String currentAccount = "";
    public String previousAccount = "";
    public boolean hideCharts;
    public boolean alertOnTab;
    public boolean disabled;
    public boolean quoteToggle;
    public boolean soundEnabled;
    public String soundFile = "";
    public boolean alertSoundEnabled = true;
    public boolean repeatAlertSound;
    public String alertSoundPath = "";
    public boolean alertsEnabled = true;
    public boolean pollingEnabled = true;
    public boolean eventSoundEnabled;
    public boolean defaultSoundEnabled;
    public String defaultSoundFile = "";
    public boolean fillsNotificationEnabled;
    public String fillsNotificationChoice = "";
    public String fillsNotificationList = "";
    public boolean quickTradeEnabled;
    public boolean quickTradeForced;
    public boolean quickCloseEnabled;
    public boolean fastTradingEnabled;
    public boolean confirmationSkipped;
    public boolean confirmationRequired = true;
    public boolean previewRequired;
    public boolean modeEnabled;
    public boolean alternateModeEnabled;
    public boolean connected;
    public boolean offline;
    public String titleSuffix = "";
    public String scaleChoices = "1";
    public double scale = 1.0;
    public boolean keepSignedIn;
    public boolean rememberLogin;
    public boolean showTips = true;
    public boolean languageOptionOne;
    public boolean languageOptionTwo;
    public boolean languageOptionThree;
    public boolean soundModeOne;
    public boolean soundModeTwo;
    public boolean soundOnStart;
    public boolean notifyByEmail;
    public boolean toggleOption;
    public boolean fontChoiceEnabled;
    public boolean fontSizeEnabled;
    public boolean showHidden;
    public boolean useBold;
    public String alertAddress = "";
    public String alertSound = "";
    public boolean signatureEnabled;
    public String signatureSound = "";
    public boolean signatureChecked;
    public String signatureAccounts = "";
    public String signatureAddress = "";
    public boolean signatureAddressEnabled;

    // values of this run
    public transient Font font;
    public transient Font defaultFont;
    public transient Font labelFont;
    public transient Font tableFont;
    public transient Font headerFont;
    public transient UserGeneralInfo generalInfo;

    /**
     * Synchronized, so two threads can't each build an instance. The instance is published only
     * after the saved values are read and the fonts derived, so callers never see defaults in
     * place of saved values.
     */
    public static synchronized AppContext2 getInstance() {
        if (instance == null) {
            AppContext2 context = new AppContext2();
            read(context);
            context.updateFonts();
            instance = context;
        }
        return instance;
    }

    public static AppContext2 current() {
        return getInstance();
    }

    /** Loads the settings file once. */
    public static synchronized Properties properties() {
        // With no settings file the Properties stay empty and every field keeps its declared
        // default. A failed load is only printed, and since properties is then non-null the file
        // is not read again.
        if (properties == null) {
            properties = new Properties();
            if (settingsFile.isFile()) {
                try (InputStream in = new FileInputStream(settingsFile)) {
                    properties.load(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }

    /** Sets the public saved fields of a settings object from the settings file. */
    static void read(Object target) {
        Properties p = properties();
        // getFields yields only public fields, including inherited public ones, so private state
        // is never touched.
        for (Field f : target.getClass().getFields()) {
            int m = f.getModifiers();
            // The key is looked up before the modifiers are checked. For example, fontSize of this
            // class is read from "AppContext2.fontSize".
            String v = p.getProperty(target.getClass().getSimpleName() + "." + f.getName());
            // Absent keys leave the field's default. Static, transient and final fields are never
            // set, which keeps the fonts and the run's user data out of the file.
            if (v == null || Modifier.isStatic(m) || Modifier.isTransient(m) || Modifier.isFinal(m))
                continue;
            try {
                Class<?> t = f.getType();
                // Only String, boolean, int and double fields are set; keys for fields of other
                // types are ignored. parseBoolean turns any text but "true" (any case) into false.
                if (t == String.class) f.set(target, v);
                else if (t == boolean.class) f.setBoolean(target, Boolean.parseBoolean(v));
                else if (t == int.class) f.setInt(target, Integer.parseInt(v));
                else if (t == double.class) f.setDouble(target, Double.parseDouble(v));
            } catch (IllegalAccessException | NumberFormatException e) {
                // A value that doesn't parse, such as "abc" for an int, is printed and that field
                // keeps its current value; the remaining fields are still read.
                e.printStackTrace();
            }
        }
    }

    /** Writes the public saved fields of a settings object to the settings file. */
    static synchronized void write(Object target) {
        Properties p = properties();
        for (Field f : target.getClass().getFields()) {
            int m = f.getModifiers();
            Class<?> t = f.getType();
            // The same filter as in read, plus the type check, so every field written here can be
            // read back by read.
            if (Modifier.isStatic(m) || Modifier.isTransient(m) || Modifier.isFinal(m)
                    || !(t == String.class || t == boolean.class || t == int.class || t == double.class))
                continue;
            try {
                Object v = f.get(target);
                // A null String is stored as "" and so comes back as an empty string, not null.
                p.setProperty(target.getClass().getSimpleName() + "." + f.getName(), v == null ? "" : v.toString());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // The directory must exist before FileOutputStream can create the file.
        settingsFile.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(settingsFile)) {
            // The whole shared Properties is stored, so writing one object also rewrites the keys
            // of every other settings class already loaded or saved in this run.
            p.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void save() {
        write(this);
    }

    /** Writes the saved strategies to the file that AutoStrategies reads at the start. */
    public void saveStrategies(Collection<SavedStrategy> strategies, File file) {
        // Creates the target's directory first so the stream can be opened on a fresh install; a
        // write failure is only printed.
        file.getParentFile().mkdirs();
        SavedStrategyList list = new SavedStrategyList();
        list.addAll(strategies);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            list.writeExternal(out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Derives the fonts of the program from the saved family and size. */
    public void updateFonts() {
        // font, defaultFont and tableFont are the same object at the saved size. Labels and
        // headers are one point smaller, e.g. a size of 12 gives 11-point labels and 11-point bold
        // headers.
        font = new Font(fontFamily, Font.PLAIN, fontSize);
        defaultFont = font;
        tableFont = font;
        labelFont = new Font(fontFamily, Font.PLAIN, fontSize - 1);
        headerFont = new Font(fontFamily, Font.BOLD, fontSize - 1);
    }

    /**
     * Uses the saved family but ignores the derived fonts, so the caller picks the size, and with
     * the overload below the style too.
     */
    public Font getFont(int size) {
        return new Font(fontFamily, Font.PLAIN, size);
    }

    public Font getFont(int style, int size) {
        return new Font(fontFamily, style, size);
    }

    public Font fontOfSize(int size) {
        return getFont(size);
    }

    public String[] getFontFamilies() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    }

    public boolean isAgreementAccepted() {
        return agreementAccepted;
    }

    /**
     * Gives the same answer as isAgreementAccepted.
     */
    public boolean isLicensed() {
        return agreementAccepted;
    }

    /** Records the user's acceptance in the agreement dialog. */
    public void setAgreementAccepted(boolean accepted) {
        agreementAccepted = accepted;
        save();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isOptionEnabled() {
        return optionEnabled;
    }

    /**
     * Changes memory only; the value reaches the file at the next save.
     */
    public void setOptionEnabled(boolean enabled) {
        optionEnabled = enabled;
    }

    public void setDisplayLocale(Locale locale) {
        // Stored as a language tag such as "de-CH", so read and write can treat it as a plain
        // String field.
        displayLocale = locale.toLanguageTag();
    }

    public void setFormatLocale(Locale locale) {
        formatLocale = locale.toLanguageTag();
        // Besides recording the tag, this changes the JVM's default format locale immediately, so
        // number and date formatting switch without a restart.
        Locale.setDefault(Locale.Category.FORMAT, locale);
    }

    public void saveLocale(Locale locale) {
        setDisplayLocale(locale);
        save();
    }

    public String getLanguage() {
        // An empty saved locale gives null, not the JVM language. Otherwise only the language part
        // is returned, e.g. "de-CH" gives "de".
        return displayLocale.isEmpty() ? null : Locale.forLanguageTag(displayLocale).getLanguage();
    }

    public String getWindowTitle() {
        return windowTitle;
    }

    public String getBaseTitle() {
        return windowTitle;
    }

    public URL getUrl() throws MalformedURLException {
        // An empty url field has no protocol, so the URL constructor throws MalformedURLException.
        return new URL(url);
    }

    public Locale getLocale() {
        // An empty saved locale falls back to the JVM default, so callers always get a Locale.
        return displayLocale.isEmpty() ? Locale.getDefault() : Locale.forLanguageTag(displayLocale);
    }

    public void setLocale(Locale locale) {
        setDisplayLocale(locale);
    }

    /** Sets the font of the program chosen in the options dialog. */
    public void setFont(String family, int size, Font font) {
        fontFamily = family;
        fontSize = size;
        // updateFonts must run before the two assignments below. It rebuilds every font from the
        // new family and size, and font and defaultFont are then replaced by the caller's Font.
        // tableFont, labelFont and headerFont keep the derived fonts.
        updateFonts();
        this.font = font;
        defaultFont = font;
        save();
    }

    public String getTitleSuffix() {
        return titleSuffix;
    }

    public boolean isKeepSignedIn() { return keepSignedIn; }
    public boolean isRememberLogin() { return rememberLogin; }
    public boolean isShowTips() { return showTips; }
    public boolean isLanguageOptionOne() { return languageOptionOne; }
    public boolean isLanguageOptionTwo() { return languageOptionTwo; }
    public boolean isLanguageOptionThree() { return languageOptionThree; }

    public void setKeepSignedIn(boolean b) { keepSignedIn = b; }
    public void setRememberLogin(boolean b) { rememberLogin = b; }
    public void setShowTips(boolean b) { showTips = b; }
    public void setLanguageOptionOne(boolean b) { languageOptionOne = b; }
    public void setLanguageOptionTwo(boolean b) { languageOptionTwo = b; }
    public void setLanguageOptionThree(boolean b) { languageOptionThree = b; }

    public boolean isQuickTradeEnabled() { return quickTradeEnabled; }
    public boolean isQuickTradeForced() { return quickTradeForced; }
    public boolean isQuickCloseEnabled() { return quickCloseEnabled; }
    public boolean isFastTradingEnabled() { return fastTradingEnabled; }
    public boolean isConfirmationSkipped() { return confirmationSkipped; }
    public boolean isConfirmationRequired() { return confirmationRequired; }
    public boolean isPreviewRequired() { return previewRequired; }
    public boolean isModeEnabled() { return modeEnabled; }
    public boolean isAlternateModeEnabled() { return alternateModeEnabled; }
    public boolean isConnected() { return connected; }
    public boolean isOffline() { return offline; }

    /** Reloads the user's data (e-mail addresses) from the server. */
    public void runBackgroundTask() {
        // Replaces generalInfo with whatever the client returns; the field is transient, so this
        // data is never written to the settings file.
        generalInfo = Lorritix.client.getUserGeneralInfo();
    }

    /**
     * The catalogue of indicators: a prototype of each kind whose class is part of the program,
     * made once with its default settings.
     */
    public synchronized List<Entry> getCatalogue() {
        // Built once per instance, in the order of INDICATOR_CLASSES. Each name is resolved in
        // this class's package, e.g. "zenvolio.fast.ParamsIndAtr", and made with its no-argument
        // constructor.
        if (catalogue == null) {
            catalogue = new ArrayList<Entry>();
            for (String name : INDICATOR_CLASSES) {
                try {
                    // Any reflective or linkage failure just leaves that kind out, so the
                    // catalogue can hold fewer entries than INDICATOR_CLASSES has names.
                    catalogue.add((Entry) Class.forName(getClass().getPackage().getName() + "." + name)
                            .getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException | LinkageError e) {
                    // a kind that is not part of this build is not offered
                }
            }
        }
        return catalogue;
    }

    /** A copy of the default settings of the named indicator, or null. */
    public <T> T getIndicator(String name) {
        // Object.class matches every entry, so this returns the copy of the first entry with that
        // base name, whatever its kind.
        return getIndicator(name, Object.class);
    }

    /** A copy of the default settings of the named indicator of the given kind, or null. */
    @SuppressWarnings("unchecked")
    public <T> T getIndicator(String name, Class<?> kind) {
        // Scans in catalogue order and returns copy() of the first entry that is of the kind and
        // has the exact base name; null when none matches.
        for (Entry e : getCatalogue()) {
            if (kind.isInstance(e) && e.getBaseName().equals(name))
                return (T) e.copy();
        }
        return null;
    }

    /** The names of the built-in indicators. */
    public List<String> getIndicatorNames() {
        return names(false);
    }

    /** The names of the indicators the user made (formula indicators). */
    public List<String> getUserIndicatorNames() {
        return names(true);
    }

    /**
     * Splits the catalogue by isCustom, keeping catalogue order.
     */
    private List<String> names(boolean custom) {
        List<String> names = new ArrayList<String>();
        for (Entry e : getCatalogue()) {
            if (e.isCustom() == custom)
                names.add(e.getBaseName());
        }
        return names;
    }

    /** The name shown for an indicator's name. */
    public String getDisplayName(String name) {
        return SynevioLocales.getText(name);
    }

    /** The indicator name of a name shown in the lists. */
    public String getSystemName(String displayName) {
        // Maps back by translating each base name and comparing. If two base names translate to
        // the same text, the first in catalogue order wins.
        for (Entry e : getCatalogue()) {
            if (getDisplayName(e.getBaseName()).equals(displayName))
                return e.getBaseName();
        }
        // An unmatched display name is returned unchanged, so a name with no translation works as
        // its own system name.
        return displayName;
    }

    /** Keeps the settings of a window (e.g. a chart's crosshair) as those of the next windows of its kind. */
    public void saveSettings(ParamsWindow window) {
        // The key prefix is the window's class name, so every window of that class shares one set
        // of saved values, and the last window saved wins.
        write(window);
    }
}
