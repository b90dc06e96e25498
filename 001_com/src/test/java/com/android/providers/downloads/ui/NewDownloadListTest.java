/*
 * Queues two downloads through DownloadManagerWrapper, marks them running on the shadow
 * DownloadManager, then opens NewDownloadList. It checks that the first page lists both downloads.
 * It then long-presses the Clock row, presses the edit bar's delete button and confirms, and
 * checks that only Notes is left in the list and one request in the manager.
 */
package com.android.providers.downloads.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.thememanager.view.EditModeBar;
import com.miui.home.util.DownloadManagerWrapper;
import com.miui.mihome2.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The downloads list shows the app's downloads; one picked in edit mode is deleted through the edit bar. */
@RunWith(RobolectricTestRunner.class)
public class NewDownloadListTest {
    @Test
    public void listsTheDownloadsAndDeletesThePickedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadManagerWrapper wrapper = DownloadManagerWrapper.getInstance(app);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        for (String name : new String[] {"Notes", "Clock"}) {
            // The shadow DownloadManager records the request and returns its id; each target file
            // is named after the download and placed in the cache directory.
            long id = wrapper.startDownload(app, "http://127.0.0.1/" + name + ".apk", new File(app.getCacheDir(), name + ".apk").getPath(), name, true);
            // Robolectric holds each request's status, so the test sets it directly through the
            // shadow.
            shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_RUNNING);
        }

        NewDownloadList activity = Robolectric.buildActivity(NewDownloadList.class).setup().get();
        // fragments is read directly from the activity; the first fragment's view holds the list.
        View page = activity.fragments.get(0).getView();
        ListView list = (ListView) page.findViewById(android.R.id.list);
        // populateItems makes the shadow ListView create its child rows, so getChildAt and the row
        // titles can be read.
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        // Row order is not assumed: the Clock row is at 0 if the first title reads Clock, and at 1
        // otherwise.
        int clock = title(list, 0).equals("Clock") ? 0 : 1;

        // A long press picks the row; the edit bar's delete button asks, and OK deletes it.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(clock), clock, list.getItemIdAtPosition(clock));
        // The delete button is taken as the bar's fourth child by index, so a change in the order
        // of the bar's children would break this test.
        EditModeBar bar = (EditModeBar) page.findViewById(R.id.download_edit_mode_bar);
        bar.getChildAt(3).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete completes asynchronously, so the test sleeps 10 ms and idles, up to 500 times
        // (about five seconds), until the list shrinks to one row.
        for (int i = 0; i < 500 && list.getCount() != 1; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Rows are created again after the change, before the remaining title is read.
        shadowOf(list).populateItems();
        assertEquals(1, list.getCount());
        assertEquals("Notes", title(list, 0));
        // One request left in the shadow manager shows that the delete reached DownloadManager and
        // not just the list.
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    private static String title(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.download_title)).getText().toString();
    }
}
