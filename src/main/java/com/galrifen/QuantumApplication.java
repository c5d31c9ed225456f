/*
 * Application subclass that, at process start, stores the application context in a static field
 * and turns on Crashlytics collection. The static language helpers all read that field, so they
 * work only after onCreate has run. The chosen language is an int under langInt in the private
 * preferences file named language, and -1 means none was chosen. setLanguage writes it,
 * getLanguage reads it or falls back to the system language, and setLangudge maps it to a Locale
 * and applies it to a given context.
 */
package com.galrifen;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.galrifen.data.ConstantClass;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class QuantumApplication extends Application {

    private static final String Config = "language";
    private static final String langInt = "langInt";

    /**
     * These are the codes that get persisted, so renumbering changes the meaning of codes already
     * saved. Only English, Korean and Thailand map to a locale, and setLangudge turns any other
     * code into English.
     */
    public static final int English = 0;
    public static final int Korean = 1;
    public static final int Thailand = 2;
    public static final int DE = 3;
    public static final int FR = 4;
    public static final int NL = 5;
    public static final int IT = 6;
    public static final int ES = 7;
    public static final int PT = 8;
    public static final int DA = 9;
    public static final int NB = 10;
    public static final int SV = 11;
    public static final int PL = 12;
    public static final int RO = 13;
    public static final int CS = 14;
    public static final int UK = 15;
    public static final int RU = 16;
    public static final int TW = 17;


    /**
     * 操作languageType的值
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface LanguageType {
    }

    public QuantumApplication() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come first, because the static language methods dereference this field and
        // throw NullPointerException while it is null.
        context = getApplicationContext();
        // Firebase is initialized explicitly before getInstance, which needs the default app to
        // exist.
        FirebaseApp.initializeApp(this);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(true);
    }


    private volatile static Context context;

    public static Context getQuantumContext() {
        return context;
    }

    /**
     * The value is stored as given, without checking it against the constants. commit writes
     * synchronously, so a following getLanguage or setLangudge sees it.
     */
    public static synchronized void setLanguage(@QuantumApplication.LanguageType int language) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(QuantumApplication.Config, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (null != editor) {
            editor.putInt(QuantumApplication.langInt, language);
            editor.commit();
        }
    }

    public static int getLanguage() {
        int localLang = English;
        Configuration phoneConfig = context.getResources().getConfiguration();
        SharedPreferences sharedPreferences = context.getSharedPreferences(QuantumApplication.Config, Context.MODE_PRIVATE);
        // -1 is the never-chosen sentinel. Any other stored code is returned unchanged, including
        // ones like 4 (FR) that have no locale here.
        int language = sharedPreferences.getInt(QuantumApplication.langInt, -1);
        //以前有设置 的语言
        if (language != -1) {
            localLang = language;
            return localLang;
        }
        //假如未选择过语言则用系统语言
        String myLanguage = phoneConfig.locale.getLanguage();
        ConstantClass.printForLog(context.getClass(), "getLanguage=" + myLanguage);
        // Only Korean and Thai system languages are recognized: th gives 2, while fr gives 0
        // (English), not FR. The result is not saved, so this check runs again on every call.
        switch (myLanguage) {
            case "ko":
                localLang = Korean;
                break;
            case "th":
                localLang = Thailand;
                break;
            default:
                localLang = English;
                break;
        }
        return localLang;
    }

    /**
     * 设置语言
     */
    public static void setLangudge(Context inContext) {
        Configuration phoneConfig = inContext.getResources().getConfiguration();
        Configuration appConfig = context.getResources().getConfiguration();
        SharedPreferences sharedPreferences = inContext.getSharedPreferences(QuantumApplication.Config, Context.MODE_PRIVATE);
        int iSetLanguage = sharedPreferences.getInt(QuantumApplication.langInt, -1);
        ConstantClass.printForLog("setLangudge", "setLangudge phoneConfig=" + phoneConfig.locale.getLanguage() + ",appConfig= " + appConfig.locale.getLanguage() + ",setLanguage=" + iSetLanguage);
        // Nothing chosen yet, so the method returns without touching any configuration and the
        // system locale stays in effect.
        if (iSetLanguage == -1) {
            return;
        }
        Locale locale;
        // Example: a stored 1 gives locale ko, and a stored 3 (DE) falls to the default branch and
        // gives en.
        switch (iSetLanguage) {
            case Korean:
                locale = new Locale("ko");
                break;
            case Thailand:
                locale = new Locale("th");
                break;
            case English:

            default:
                locale = new Locale("en");
                break;
        }
        // setDefault changes the process-wide default, but updateConfiguration changes only
        // inContext's resources. Other contexts keep their own configuration unless this is called
        // with them too.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        inContext.getResources().updateConfiguration(config, inContext.getResources().getDisplayMetrics());
        return;
    }
}
