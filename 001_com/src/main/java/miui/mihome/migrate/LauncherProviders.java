/*
 * Holds a fixed lookup table from a launcher app's package name to the content-provider authority
 * under which that app exposes its home-screen layout. ShortcutHelper reads the table to pick
 * candidate authorities for a package, and to decide which recently used or running packages are
 * worth probing as the previous home screen.
 */
package miui.mihome.migrate;

import java.util.HashMap;

public class LauncherProviders {
	/**
	 * Keyed by package name and valued by authority string. The map is raw-typed, public and
	 * mutable, so any caller can add or replace entries before a lookup.
	 */
	public static HashMap sSettingsAuthorities = new HashMap();

	static {
		// Most values are the package name plus ".settings". Entries with a different prefix, such
		// as those for pandahome2, lenovo, launcherex and hanyi, must match exactly what those
		// apps declare, because findProviderAuthority compares whole strings.
		LauncherProviders.sSettingsAuthorities.put("com.android.launcher", "com.android.launcher.settings");
		LauncherProviders.sSettingsAuthorities.put("com.android.launcher2", "com.android.launcher2.settings");
		LauncherProviders.sSettingsAuthorities.put("com.fede.launcher", "com.fede.launcher.settings");
		LauncherProviders.sSettingsAuthorities.put("com.lge.launcher", "com.lge.launcher.settings");
		LauncherProviders.sSettingsAuthorities.put("com.htc.launcher", "com.htc.launcher.settings");
		LauncherProviders.sSettingsAuthorities.put("org.adw.launcher", "org.adw.launcher.settings");
		LauncherProviders.sSettingsAuthorities.put("org.adwfreak.launcher", "org.adwfreak.launcher.settings");
		LauncherProviders.sSettingsAuthorities.put("org.adw.launcher_dount", "org.adw.launcher_dount.settings");
		LauncherProviders.sSettingsAuthorities.put("com.qq.qqlauncher", "com.qq.qqlauncher.settings");
		LauncherProviders.sSettingsAuthorities.put("com.tencent.launcher", "com.tencent.launcher.settings");
		LauncherProviders.sSettingsAuthorities.put("com.sec.android.app.twlauncher", "com.sec.android.app.twlauncher.settings");
		LauncherProviders.sSettingsAuthorities.put("com.sec.android.app.launcher", "com.sec.android.app.launcher.settings");
		LauncherProviders.sSettingsAuthorities.put("com.yulong.android.launcher", "com.yulong.android.launcher.settings");
		LauncherProviders.sSettingsAuthorities.put("com.yulong.android.launcher3", "com.yulong.android.launcher3.settings");
		LauncherProviders.sSettingsAuthorities.put("net.qihoo.launcher", "net.qihoo.launcher.settings");
		LauncherProviders.sSettingsAuthorities.put("com.qihoo360.launcher", "com.qihoo360.launcher.settings");
		LauncherProviders.sSettingsAuthorities.put("com.nd.android.pandahome2", "com.nd.android.launcher2.settings");
		LauncherProviders.sSettingsAuthorities.put("com.huawei.android.launcher", "close.this.uri.for.a.moment");
		LauncherProviders.sSettingsAuthorities.put("com.oppo.launcher", "com.oppo.launcher.settings");
		LauncherProviders.sSettingsAuthorities.put("com.lenovo.launcher", "com.lenovo.launcher2.settings");
		LauncherProviders.sSettingsAuthorities.put("com.lewa.launcher", "com.lewa.launcher.settings");
		LauncherProviders.sSettingsAuthorities.put("com.bbk.launcher2", "com.bbk.launcher2.settings");
		// ShortcutHelper.buildFavoritesUri gives this package a "/shortcutsetting" path instead of
		// "/favorites".
		LauncherProviders.sSettingsAuthorities.put("com.gau.go.launcherex", "com.jiubang.ggheart.data.content.gocontentprovider");
		LauncherProviders.sSettingsAuthorities.put("telecom.mdesk", "telecom.mdesk.settings");
		LauncherProviders.sSettingsAuthorities.put("com.miui.home", "com.miui.home.launcher.settings");
		LauncherProviders.sSettingsAuthorities.put("com.hanyi.launcher", "com.hanyi.launcher.android.settings");
	}
}
