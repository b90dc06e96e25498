/*
 * Decides whether a package name belongs to a game by checking it against package names read from
 * the game.txt asset, one name per line. The list is loaded lazily on the first lookup that needs
 * it and is kept in the single shared instance. Two caches remember names already found to be
 * games or non-games, so repeat queries skip the list lookup and the timing log.
 */
package miui.mihome.game;

import android.content.Context;

import com.miui.log.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;

public class GameDataManager {
    private static String TAG = "GameDateManager";
    private static GameDataManager instance = null;
    private HashSet gamePackages = new HashSet();
    /**
     * This is set even when reading the asset fails, so a failed load is never retried and every
     * uncached name then counts as a non-game.
     */
    private boolean packagesLoaded = false;
    private HashSet gameCache = new HashSet();
    private HashSet nonGameCache = new HashSet();

    private GameDataManager() {
    }

    public static GameDataManager getInstance() {
        if (instance == null) {
            instance = new GameDataManager();
        }
        return instance;
    }

    private void loadGamePackages(Context context) {
        long beginTime = System.currentTimeMillis();
        BufferedReader reader = null;
        try {
            String line;
            InputStreamReader stream = new InputStreamReader(context.getResources().getAssets()
                    .open("game.txt"));
            reader = new BufferedReader(stream);
            while ((line = reader.readLine()) != null) {
                // Blank or whitespace-only lines are skipped, while other lines are stored exactly
                // as read, so any surrounding spaces become part of the stored name.
                if (!line.trim().equals("")) {
                    this.gamePackages.add(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        this.packagesLoaded = true;
        long timeConsuming = System.currentTimeMillis() - beginTime;
        Logger.info(TAG, "load game pkg use time: " + timeConsuming);
    }

    public boolean isGame(Context context, String pkgName) {
        boolean isGame = false;
        long beginTime = System.currentTimeMillis();

        // A null or empty name returns false at once, without loading the list or touching either
        // cache.
        if (pkgName != null && !pkgName.equals("")) {
            if (this.gameCache.contains(pkgName)) {
                isGame = true;
            } else if (!this.nonGameCache.contains(pkgName)) {
                if (!this.packagesLoaded) {
                    loadGamePackages(context);
                }

                isGame = this.gamePackages.contains(pkgName);
                if (isGame) {
                    this.gameCache.add(pkgName);
                } else {
                    this.nonGameCache.add(pkgName);
                }

                long timeConsuming = System.currentTimeMillis() - beginTime;
                Logger.info(TAG, "check one app is game use time: " + timeConsuming);
            }
        }
        return isGame;
    }
}
