package miui.mihome.t9;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.launcher2.LauncherSettingsProvider;
import com.miui.home.util.AppPreferenceStore;
import com.miui.mihome2.R;
import com.miui.weather.util.LocaleHelper;
import com.xiaomi.common.library.util.IntentUtils;

import java.util.ArrayList;
import java.util.HashSet;

import miui.mihome.t9.index.PinyinIndexer;
import miui.mihome.t9.index.PinyinToken;

public class SearchItemLoader {
    private static HashSet launcherPackages = new HashSet();
    public static final int languageMode = (LocaleHelper.getLanguage() == 2 ? 1 : 0);

    private static void collectLauncherPackages(Context context) {
        launcherPackages.clear();
        PackageManager pm = context.getPackageManager();
        Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
        launcherIntent.addCategory("android.intent.category.LAUNCHER");
        for (ResolveInfo resolveInfo : pm.queryIntentActivities(launcherIntent, 0)) {
            String pkgName = resolveInfo.activityInfo.packageName;
            if (!launcherPackages.contains(pkgName)) {
                launcherPackages.add(pkgName);
            }
        }
    }

    public static ArrayList loadSearchItems(Context context, long favoriteId) {
        PackageManager packageManager;
        String clause;
        String displayName;
        ArrayList result = T9Utils.obtainArrayList();
        collectLauncherPackages(context);
        FavoriteItem item = null;
        PackageManager pm = context.getPackageManager();
        Cursor cursor = null;
        try {
            Uri cUri = LauncherSettingsProvider.CONTENT_URI;
            if (favoriteId > 0) {
                clause = " _id = " + favoriteId + " ";
                packageManager = pm;
            } else {
                clause = "";
                packageManager = pm;
            }
            cursor = context.getContentResolver().query(cUri, null, clause, null, null);
            while (true) {
                long id;
                int kind;
                if (!cursor.moveToNext()) {
                    break;
                }
                displayName = null;
                kind = -1;
                id = -1;
                try {
                    id = cursor.getLong(cursor.getColumnIndex("_id"));
                    kind = cursor.getInt(cursor.getColumnIndexOrThrow("itemType"));
                    if (kind == 0 || kind == 1) {
                        if (kind != 1 || cursor.getInt(cursor.getColumnIndexOrThrow("itemFlags")) != 1) {
                            displayName = cursor.getString(cursor.getColumnIndex("title"));
                            if (TextUtils.isEmpty(displayName) || kind != 1) {
                                clause = cursor.getString(cursor.getColumnIndexOrThrow("intent"));
                                Intent intent = IntentUtils.parseIntentUri(clause);
                                if (intent != null && intent.getComponent() != null) {
                                    if (intent.getComponent().getPackageName() != null) {
                                        clause = intent.getComponent().getPackageName();
                                        if (launcherPackages.contains(clause)) {
                                            String action = intent.getAction();
                                            if (action != null && action.equals("android.intent.action.MAIN")) {
                                                String className = intent.getComponent().getClassName();
                                                ComponentName activityName = new ComponentName(clause, className);
                                                String kindInfo = AppPreferenceStore.getCommonString(context, activityName.getClassName());
                                                if ("PHONE".equals(kindInfo)) {
                                                    displayName = context.getResources().getString(R.string.dock_phone_name);
                                                } else if ("BROWSER".equals(kindInfo)) {
                                                    displayName = context.getResources().getString(R.string.dock_browser_name);
                                                } else if ("MMS".equals(kindInfo)) {
                                                    displayName = context.getResources().getString(R.string.dock_mms_name);
                                                } else if ("CONTACTS".equals(kindInfo)) {
                                                    displayName = context.getResources().getString(R.string.dock_contacts_name);
                                                } else {
                                                    try {
                                                        ActivityInfo info = packageManager.getActivityInfo(activityName, 0);
                                                        displayName = info.loadLabel(packageManager).toString();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        } else {
                                            continue;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    displayName = null;
                }
                if (displayName != null && displayName.length() != 0) {
                    item = new FavoriteItem();
                    item.favoritesId = id;
                    item.displayName = displayName;
                    item.kind = kind;
                    item = buildItemName(context, item, null);
                    if (item != null) {
                        result.add(item);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private static FavoriteItem buildItemName(Context context, FavoriteItem favorite, ArrayList tokens) {
        if (!TextUtils.isEmpty(favorite.displayName)) {
            return buildItem(context, favorite, favorite.displayName, tokens);
        }
        return null;
    }

    public static FavoriteItem buildItem(Context context, FavoriteItem favorite, String name, ArrayList tokens) {
        try {
            return buildItemIndex(context, favorite, name, tokens, true);
        } catch (OutOfMemoryError e) {
            T9Utils.logError("Unable to build name \"" + name + "\" due to OutOfMemoryError", e);
            try {
                return buildItemIndex(context, favorite, name, tokens, false);
            } catch (OutOfMemoryError th) {
                T9Utils.logError("Unable to build name \"" + name + "\" due to OutOfMemoryError when polyphones disabled", th);
                return null;
            }
        }
    }

    private static FavoriteItem buildItemIndex(Context context, FavoriteItem favorite, String name, ArrayList tokens, boolean enablePolyphones) {
        if (tokens == null) {
            tokens = PinyinIndexer.getInstance(context).tokenize(name, false, true);
        }
        if (!enablePolyphones) {
            for (PinyinToken token : (ArrayList<PinyinToken>) tokens) {
                if (token.type == 2 && token.variants != null) {
                    token.variants = new String[]{token.variants[0]};
                }
            }
        }
        boolean forceLetterOnly = Settings.System.getInt(T9Utils.context.getContentResolver(), "t9_indexing_key", languageMode) == 1;
        int tokenMode = 2;
        ArrayList tokenList = new ArrayList();
        StringBuilder stringBuilder = T9Utils.obtainStringBuilder();
        for (PinyinToken token : (ArrayList<PinyinToken>) tokens) {
            switch (token.type) {
                case 1:
                    token.name = capitalizeWords(token.source);
                    if (token.name.length() != 0) {
                        tokenList.add(token);
                        break;
                    }
                    break;
                case 2:
                    tokenMode = 1;
                    if (token.variants == null) {
                        token.variants = new String[]{token.name};
                    }
                    if (forceLetterOnly) {
                        for (int i = 0; i < token.variants.length; i++) {
                            token.variants[i] = PinyinIndexer.convertPinyin(token.variants[i], stringBuilder).toString();
                        }
                    }
                    tokenList.add(token);
                    break;
            }
        }
        favorite.modifyTime = tokenMode;
        if (tokenMode == 1) {
            ArrayList rows = new ArrayList();
            rows.add(new String[tokenList.size()]);
            int count = tokenList.size();
            float accuracy2 = 0.39999998f;
            int result = 0;
            int j = 0;
            // Expand polyphone combinations from both ends towards the middle until a limit is hit.
            while (j < (count + 1) / 2) {
                if (j < 3) {
                    result = fillCandidateColumn(rows, tokenList, j, ((count - j) - 1) == j);
                } else {
                    float accuracy3;
                    if (((count - j) - 2) > j + 1) {
                        accuracy3 = accuracy2 * 0.6f;
                    } else {
                        accuracy3 = accuracy2;
                    }
                    if (accuracy3 < 0.02f && rows.size() >= 365) {
                        result = 2;
                        j--;
                    } else {
                        result = fillCandidateColumn(rows, tokenList, j, ((count - j) - 1) == j);
                    }
                    accuracy2 -= accuracy3;
                }
                if (result != 0) {
                    fillRemainingColumns(rows, tokenList, j, Boolean.valueOf(result == 3));
                    break;
                }
                j++;
            }
            if (rows.size() == 1) {
                favorite.displayString = joinStrings((String[]) rows.get(0));
                favorite.t9Key = toSearchKeys((String[]) rows.get(0));
                return favorite;
            }
            StringBuilder nameBuilder = T9Utils.obtainStringBuilder();
            StringBuilder keyBuilder = T9Utils.obtainStringBuilder();
            for (int k = 0; k < rows.size(); k++) {
                String joinedName = joinStrings((String[]) rows.get(k));
                String key = toSearchKeys((String[]) rows.get(k));
                if (keyBuilder.indexOf(key) < 0) {
                    if (keyBuilder.length() != 0) {
                        keyBuilder.append(';');
                        nameBuilder.append(';');
                    }
                    keyBuilder.append(key);
                    nameBuilder.append(joinedName);
                }
            }
            favorite.displayString = nameBuilder.toString();
            favorite.t9Key = keyBuilder.toString();
            T9Utils.releaseStringBuilder(nameBuilder);
            T9Utils.releaseStringBuilder(keyBuilder);
            return favorite;
        }
        favorite.displayString = name;
        favorite.t9Key = toSearchKey(name);
        return favorite;
    }

    private static String toSearchKey(String string) {
        StringBuilder out = T9Utils.obtainStringBuilder();
        char lastChar = ' ';
        int i = 0;
        while (i < string.length()) {
            char ch = string.charAt(i);
            if (ch == ';') {
                out.append(';');
            } else {
                char key = T9Utils.toT9Key(ch);
                if (key == '\u0000') {
                    key = ' ';
                } else if (Character.isUpperCase(ch) || i == 0 || ((Character.isLetter(ch) && !Character.isLetter(lastChar)) || (Character.isDigit(ch) && !Character.isDigit(lastChar)))) {
                    key = T9Utils.toIndexChar(key);
                } else if (T9Utils.isT9Char(ch)) {
                    key = T9Utils.toIndexChar(key);
                }
                out.append(key);
                lastChar = ch;
            }
            i++;
        }
        String result = out.toString();
        T9Utils.releaseStringBuilder(out);
        return result;
    }

    private static String toSearchKeys(String[] names) {
        StringBuilder out = T9Utils.obtainStringBuilder();
        for (String toSearchKey : names) {
            out.append(toSearchKey(toSearchKey));
        }
        String result = out.toString();
        T9Utils.releaseStringBuilder(out);
        return result;
    }

    private static String joinStrings(String[] names) {
        StringBuilder out = T9Utils.obtainStringBuilder();
        for (String append : names) {
            out.append(append);
        }
        String result = out.toString();
        T9Utils.releaseStringBuilder(out);
        return result;
    }

    private static String capitalizeWords(String string) {
        StringBuilder out = T9Utils.obtainStringBuilder();
        out.setLength(0);
        boolean capitalizeNext = true;
        int i = 0;
        while (i < string.length()) {
            boolean isUpper = true;
            char ch = string.charAt(i);
            if (Character.isLetter(ch)) {
                if (!capitalizeNext) {
                    isUpper = false;
                }
                if (isUpper) {
                    ch = Character.toUpperCase(ch);
                }
                out.append(ch);
                capitalizeNext = false;
            } else if (Character.isDigit(ch)) {
                out.append(ch);
                capitalizeNext = true;
            } else if (T9Utils.isT9Char(ch)) {
                out.append(ch);
                capitalizeNext = true;
            } else {
                out.append(' ');
                capitalizeNext = true;
            }
            i++;
        }
        String result = out.toString();
        T9Utils.releaseStringBuilder(out);
        return result;
    }

    private static int expandCandidates(ArrayList rows, int count) {
        int rowCount = rows.size();
        for (int i = 1; i < count; i++) {
            for (int j = 0; j < rowCount; j++) {
                rows.add(((String[]) rows.get(j)).clone());
                if (rows.size() >= 730) {
                    return 2;
                }
            }
        }
        return 0;
    }

    private static int fillCandidate(ArrayList rows, PinyinToken candidate, int column) {
        String name;
        int i;
        switch (candidate.type) {
            case 1:
                for (i = 0; i < rows.size(); i++) {
                    ((String[]) rows.get(i))[column] = candidate.name;
                }
                return 0;
            case 2:
                int rowCount = rows.size();
                int result = expandCandidates(rows, candidate.variants.length);
                for (i = 0; i < candidate.variants.length; i++) {
                    name = candidate.variants[i];
                    if (name.length() > 1) {
                        name = String.valueOf(Character.toUpperCase(name.charAt(0))) + name.substring(1).toLowerCase();
                    } else {
                        name = String.valueOf(Character.toUpperCase(name.charAt(0)));
                    }
                    for (int j = 0; i * rowCount + j < rows.size() && j < rowCount; j++) {
                        ((String[]) rows.get((i * rowCount) + j))[column] = name;
                    }
                }
                return result;
            default:
                return 0;
        }
    }

    private static int fillCandidateColumn(ArrayList rows, ArrayList candidates, int column, boolean oddLength) {
        int count = candidates.size();
        if (oddLength) {
            fillCandidate(rows, (PinyinToken) candidates.get(column), column);
            return 0;
        } else if (fillCandidate(rows, (PinyinToken) candidates.get(column), column) != 0) {
            return 3;
        } else {
            return fillCandidate(rows, (PinyinToken) candidates.get((count - column) - 1), (count - column) - 1);
        }
    }

    private static void fillRemainingColumns(ArrayList rows, ArrayList candidates, int column, Boolean oddLength) {
        int count = candidates.size();
        if (oddLength.booleanValue()) {
            count -= column;
        } else {
            count -= column + 1;
        }
        for (int i = column + 1; i < count; i++) {
            PinyinToken candidate = (PinyinToken) candidates.get(i);
            String name;
            switch (candidate.type) {
                case 1:
                    for (int j = 0; j < rows.size(); j++) {
                        ((String[]) rows.get(j))[i] = candidate.name;
                    }
                    break;
                case 2:
                    name = ((PinyinToken) candidates.get(i)).variants[0];
                    if (name.length() > 1) {
                        name = String.valueOf(Character.toUpperCase(name.charAt(0))) + name.substring(1).toLowerCase();
                    } else {
                        name = String.valueOf(Character.toUpperCase(name.charAt(0)));
                    }
                    for (int k = 0; k < rows.size(); k++) {
                        ((String[]) rows.get(k))[i] = name;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
