package com.lantedex.numbers.utils.sharedPref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's string settings. A key that was never set reads as "".
 */
public class GameSharedPref {

    private static final String PREF_NAME = "game_pref";
    /**
     * Left as "1" by the earlier save format while a game was saved.
     */
    private static final String PREF_EXIST_GAME = "PREF_EXIST_GAME";

    private static SharedPreferences getPref(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getValue(Context ctx, String key) {
        return getPref(ctx).getString(key, "");
    }

    public static void setValue(Context ctx, String key, String value) {
        getPref(ctx).edit().putString(key, value).apply();
    }

    public static boolean isExist(Context ctx) {
        return getValue(ctx, PREF_EXIST_GAME).equals("1");
    }

    public static void removeExistGame(Context ctx) {
        getPref(ctx).edit().remove(PREF_EXIST_GAME).apply();
    }
}
