package miui.mihome.resourcebrowser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.android.thememanager.activity.ThemeDetailActivity;
import com.android.thememanager.activity.ThemeTabActivity;
import com.android.thememanager.importer.ImportHandlers;
import com.android.thememanager.importer.ThemeImportHandler;
import com.miui.home.resourcebrowser.util.DownloadUtils;
import com.miui.mihome2.R;
import com.xiaomi.xmsf.account.SignInTest;
import com.xiaomi.xmsf.account.ui.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import miui.mihome.resourcebrowser.activity.ResourceListFragment;
import miui.mihome.resourcebrowser.controller.online.AccountUtils;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** The main button of a store theme's detail: a free theme is downloaded with its rights and imported, a paid one stays locked. */
@RunWith(RobolectricTestRunner.class)
public class ResourceOperationHandlerTest {
    @Test
    public void freeThemeDownloadsPaidThemeStaysLocked() throws Exception {
        String free = "free" + System.nanoTime();
        String paid = "paid" + System.nanoTime();
        File themes = Files.createTempDirectory("themes").toFile();
        writeTheme(new File(themes, free + ".mtz"), free, "");
        writeTheme(new File(themes, paid + ".mtz"), paid, "<price>300</price>");
        System.setProperty("stubs.themes", themes.getPath());
        StubServer.startForStore();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // no one is signed in (an earlier test may have left an account), and sign-in starts on this test's application
        SignInTest.useStubServer();
        AccountUtils.logout();
        // and the import handler is a fresh process's (an earlier test's keeps its application and the download ids it took)
        ImportHandlers.reset();
        ActivityController<ThemeTabActivity> controller = Robolectric.buildActivity(ThemeTabActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        ThemeTabActivity tabs = controller.get();
        ActivityController<ThemeDetailActivity> paidDetail = openDetail(tabs, paid);
        ThemeDetailActivity detail = paidDetail.get();
        TextView button = (TextView) detail.findViewById(R.id.downloadButton);
        assertTrue(button.getText().toString().startsWith(detail.getString(R.string.resource_buy)));
        // signed out, the price is asked of the store off the main thread (every connection asks the proxy selector)
        ProxySelector system = ProxySelector.getDefault();
        AtomicBoolean onMainThread = new AtomicBoolean();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                onMainThread.compareAndSet(false, Looper.getMainLooper().isCurrentThread());
                return List.of(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            button.performClick();
        } finally {
            ProxySelector.setDefault(system);
        }
        assertFalse(onMainThread.get());
        // the store's answer asks the buyer to sign in first
        Intent signIn = null;
        for (int i = 0; i < 100 && signIn == null; i++) {
            idle();
            signIn = Shadows.shadowOf(tabs).getNextStartedActivity();
        }
        assertEquals(WelcomeActivity.class.getName(), signIn.getComponent().getClassName());
        // what the app hands to the download provider, by the address it asks for
        Map<String, ?> downloads = tabs.getSharedPreferences("downloadEntryRecord", Context.MODE_PRIVATE).getAll();
        assertTrue(downloads.keySet().stream().noneMatch(key -> key.contains(paid)));

        ActivityController<ThemeDetailActivity> freeDetail = openDetail(tabs, free);
        detail = freeDetail.get();
        button = (TextView) detail.findViewById(R.id.downloadButton);
        assertEquals(detail.getString(R.string.resource_download), button.getText().toString());
        button.performClick();
        // signed out, the store's check answers off the main thread before the download starts
        for (int i = 0; i < 100 && tabs.getSharedPreferences("downloadEntryRecord", Context.MODE_PRIVATE).getAll().keySet().stream().noneMatch(key -> key.contains(free)); i++) {
            idle();
        }
        downloads = tabs.getSharedPreferences("downloadEntryRecord", Context.MODE_PRIVATE).getAll();
        long id = downloads.entrySet().stream().filter(entry -> entry.getKey().contains(free) && entry.getKey().endsWith("_id"))
                .mapToLong(entry -> (Long) entry.getValue()).findFirst().getAsLong();
        // the system's download manager fetches what the store serves; the bar shows it downloading
        DownloadManager.Request request = Shadows.shadowOf((DownloadManager) tabs.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        Shadows.shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        Thread.sleep(500);
        freeDetail.pause().resume();
        assertEquals(detail.getString(R.string.resource_downloading), button.getText().toString());
        File file = new File(Shadows.shadowOf(request).getDestination().getPath());
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(Shadows.shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, file.toPath());
        }
        Thread.sleep(500);
        Shadows.shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        tabs.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // the app's own receiver takes the file, the import handler imports it: the theme can be applied
        TextView apply = (TextView) detail.findViewById(R.id.applyButton);
        for (int i = 0; i < 200 && apply.getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        assertEquals(detail.getString(R.string.resource_apply), apply.getText().toString());
        // its rights came from the store with it: back on the screen, their check passes, with no "server out of service"
        int toasts = ShadowToast.shownToastCount();
        freeDetail.pause().resume();
        for (int i = 0; i < 40 && ShadowToast.shownToastCount() == toasts; i++) {
            idle();
        }
        assertEquals(toasts, ShadowToast.shownToastCount());
        ((ResourceOperationView) detail.findViewById(R.id.operationBar)).startDeleteTask();
        idle();
        String theme = DownloadUtils.restoreFinalPath(file.getPath());
        new File(ThemeImportHandler.getInstance().resourceContext.getIndexFolder() + ResourceHelper.getFileHash(theme)).delete();
        new File(theme).delete();
        // the screens let go of the shared import handler's download receiver
        freeDetail.destroy();
        paidDetail.destroy();
        controller.destroy();
    }

    private static void writeTheme(File file, String title, String extra) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("description.xml"));
            zip.write(("<theme><title>" + title + "</title><author>Alice</author>" + extra + "</theme>").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static ActivityController<ThemeDetailActivity> openDetail(ThemeTabActivity tabs, String title) throws Exception {
        ResourceListFragment online = (ResourceListFragment) tabs.getSupportFragmentManager().findFragmentByTag("tag-0");
        for (int i = 0; i < 100; i++) {
            idle();
            for (int row = 0; row < online.adapter.getGroupSize(0); row++) {
                if (title.equals(((Resource) online.adapter.getItemAt(row, 0)).getTitle())) {
                    online.openDetail(new Pair(row, 0));
                    Intent opened = Shadows.shadowOf(tabs).getNextStartedActivity();
                    return Robolectric.buildActivity(ThemeDetailActivity.class, opened).setup();
                }
            }
        }
        throw new AssertionError(title + " is not in the store's list");
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
    }
}
