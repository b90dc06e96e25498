/*
 * Holds a static lookup table from launcher package names to content provider authority strings,
 * filled once when the class is initialized. Keys are package names and values are authorities.
 * Most values are the package name plus ".settings", but several entries differ from that pattern,
 * so callers must read the value rather than derive it. The map is public and raw-typed, so keys
 * and values come back as Object and need casts, and any code can change its contents.
 */
package miui.mihome.launcher;

import java.util.HashMap;

public class LauncherProviders {
    /**
     * Unsynchronized raw HashMap; looking up a package that is not listed returns null.
     */
    public static HashMap launcherProviders = new HashMap();
    static {
        launcherProviders.put("com.android.launcher", "com.android.launcher.settings");
        launcherProviders.put("com.android.launcher2", "com.android.launcher2.settings");
        launcherProviders.put("com.fede.launcher", "com.fede.launcher.settings");
        launcherProviders.put("com.lge.launcher", "com.lge.launcher.settings");
        launcherProviders.put("com.htc.launcher", "com.htc.launcher.settings");
        launcherProviders.put("org.adw.launcher", "org.adw.launcher.settings");
        launcherProviders.put("org.adwfreak.launcher", "org.adwfreak.launcher.settings");
        launcherProviders.put("org.adw.launcher_dount", "org.adw.launcher_dount.settings");
        launcherProviders.put("com.qq.qqlauncher", "com.qq.qqlauncher.settings");
        launcherProviders.put("com.tencent.launcher", "com.tencent.launcher.settings");
        launcherProviders.put("com.sec.android.app.twlauncher", "com.sec.android.app.twlauncher.settings");
        launcherProviders.put("com.sec.android.app.launcher", "com.sec.android.app.launcher.settings");
        launcherProviders.put("com.yulong.android.launcher", "com.yulong.android.launcher.settings");
        launcherProviders.put("com.yulong.android.launcher3", "com.yulong.android.launcher3.settings");
        launcherProviders.put("net.qihoo.launcher", "net.qihoo.launcher.settings");
        launcherProviders.put("com.qihoo360.launcher", "com.qihoo360.launcher.settings");
        // Here the authority prefix differs from the package name, so this value cannot be built
        // from the key.
        launcherProviders.put("com.nd.android.pandahome2", "com.nd.android.launcher2.settings");
        // Unlike the other entries, this value contains a semicolon with a prefix segment before
        // the authority, so it does not equal the plain "<package>.settings" form.
        launcherProviders.put("com.huawei.android.launcher", "close.this.uri.for.a.moment;com.huawei.android.launcher.settings");
        launcherProviders.put("com.oppo.launcher", "com.oppo.launcher.settings");
        launcherProviders.put("com.lenovo.launcher", "com.lenovo.launcher2.settings");
        launcherProviders.put("cn.nubia.launcher", "cn.nubia.launcher2.settings");
        launcherProviders.put("com.lge.launcher2", "com.lge.launcher2.settings");
        launcherProviders.put("com.ztemt.launcher", "com.ztemt.launcher.settings");
        launcherProviders.put("com.lewa.launcher", "com.lewa.launcher.settings");
        launcherProviders.put("com.bbk.launcher2", "com.bbk.launcher2.settings");
        // This authority shares no prefix with its package name at all.
        launcherProviders.put("com.gau.go.launcherex", "com.jiubang.ggheart.data.content.gocontentprovider");
        launcherProviders.put("telecom.mdesk", "telecom.mdesk.settings");
        launcherProviders.put("com.miui.home", "com.miui.home.launcher.settings");
        launcherProviders.put("com.hanyi.launcher", "com.hanyi.launcher.android.settings");
    }
}
