/*
 * The search tab should list only the store themes that match the keyword, in group 1 of its
 * results, under the local matches in group 0. A new search should remove the previous results
 * fragment. openSearchTab starts StubServer and the theme manager and switches to the third tab.
 * search types the keyword, taps search and returns the fragment, whose resultFragment is read
 * afterwards.
 */
package miui.mihome.resourcebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.thememanager.activity.ThemeTabActivity;
import com.miui.mihome2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import miui.mihome.resourcebrowser.model.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.StubServer;

/** The search tab lists the store's themes that match the keyword, under the local matches. */
@RunWith(RobolectricTestRunner.class)
public class SearchResourceFragmentTest {
    @Test
    public void keywordFindsOnlyTheMatchingThemes() throws Exception {
        File themes = Files.createTempDirectory("themes").toFile();
        // Two packages, of which only "Sky" should match; the lower-case keyword "sky" is expected
        // to find the title "Sky".
        for (String title : new String[] {"Sky", "Forest"}) {
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(themes, title + ".mtz")))) {
                zip.putNextEntry(new ZipEntry("description.xml"));
                zip.write(("<theme><title>" + title + "</title></theme>").getBytes(StandardCharsets.UTF_8));
            }
        }
        System.setProperty("stubs.themes", themes.getPath());
        ActivityController<ThemeTabActivity> controller = openSearchTab();

        ResourceListFragment results = search(controller, "sky").resultFragment;
        // Polls at most 100 times 50 ms until group 1, the store's matches, has any row.
        for (int i = 0; i < 100 && results.adapter.getGroupSize(1) == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // Exactly one store result shows that "Forest" was filtered out.
        assertEquals(1, results.adapter.getGroupSize(1));
        assertEquals("Sky", ((Resource) results.adapter.getItemAt(0, 1)).getTitle());
        controller.destroy();
    }

    /** A second search takes the first one's results away, so a re-created tab doesn't show both lists. */
    @Test
    public void aNewSearchRemovesTheLastResults() throws Exception {
        ActivityController<ThemeTabActivity> controller = openSearchTab();
        // The first search's results fragment is kept to check that it is detached after the
        // second search.
        ResourceListFragment first = search(controller, "sky").resultFragment;

        search(controller, "forest");

        // The first results fragment is no longer attached to the activity once the second search
        // has run.
        assertFalse(first.isAdded());
        controller.destroy();
    }

    /** The theme manager, started on the store stand-in, with its search tab shown. */
    private static ActivityController<ThemeTabActivity> openSearchTab() throws Exception {
        // The server is started before the activity so the first requests can be answered.
        StubServer.startForStore();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<ThemeTabActivity> controller = Robolectric.buildActivity(ThemeTabActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        ((ViewGroup) controller.get().findViewById(R.id.pagerindicator)).getChildAt(2).performClick();
        // Idling lets the tab switch and the search fragment's view creation finish before search
        // looks it up.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Types the keyword into the search tab and taps search. */
    private static SearchResourceFragment search(ActivityController<ThemeTabActivity> controller, String keyword) {
        // The fragment and its view must already exist, which openSearchTab ensures.
        SearchResourceFragment search = (SearchResourceFragment) controller.get().getSupportFragmentManager().findFragmentByTag("tag-2");
        ((EditText) search.getView().findViewById(R.id.keyword_text)).setText(keyword);
        search.getView().findViewById(R.id.search_btn).performClick();
        return search;
    }
}
