/*
 * Signs in against StubServer, then opens ResourceCommentsActivity for a Resource whose ids all
 * equal the file name of a theme in the folder the server reads. Once the activity's boughtState
 * reaches CHECKED_HAS_BOUGHT, the comment button starts ResourceCommentEditActivity. The test sets
 * a rating and text, publishes, waits for the editor to finish, and hands its result code back. It
 * then polls the comment list until the new comment is listed.
 */
package com.android.thememanager.comment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.android.thememanager.activity.ThemeTabActivity;
import com.miui.mihome2.R;
import com.xiaomi.xmsf.account.SignInTest;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import miui.mihome.resourcebrowser.controller.online.AccountUtils;
import miui.mihome.resourcebrowser.controller.online.OnlineApiUrls;
import miui.mihome.resourcebrowser.model.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServer;

/** A signed-in user who has a free store theme on the phone rates it and comments; the comment is listed. */
@RunWith(RobolectricTestRunner.class)
public class ResourceCommentsActivityTest {
    @Test
    public void aCommentIsPublishedAndListed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The nanoTime suffix gives an id that no earlier run has used.
        String id = "sky" + System.nanoTime();
        File themes = Files.createTempDirectory("themes").toFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(themes, id + ".mtz")))) {
            zip.putNextEntry(new ZipEntry("description.xml"));
            zip.write("<theme><title>Sky</title><version>1</version></theme>".getBytes());
        }
        // The property is set before the store server starts, so the server reads this temporary
        // folder.
        System.setProperty("stubs.themes", themes.getPath());
        StubServer.startForStore();
        SignInTest.useStubServer();
        // Signs in with the theme market service URL as the extra_service_url extra.
        SignInTest.signIn(new Intent().putExtra("extra_service_url", OnlineApiUrls.themeMarketId), "alice", "secret");
        // the theme manager, then the store theme on the phone, as its detail screen hands it to the comments
        ActivityController<ThemeTabActivity> tabs = Robolectric.buildActivity(ThemeTabActivity.class).setup();
        // Local, online and product ids are all set to the theme's file name, and the version
        // matches the description's version 1.
        Resource resource = new Resource();
        resource.setLocalId(id);
        resource.setOnlineId(id);
        resource.setProductId(id);
        resource.setTitle("Sky");
        resource.setVersion("1");
        ResourceCommentsActivity comments = Robolectric.buildActivity(ResourceCommentsActivity.class,
                new Intent().putExtra("REQUEST_RES_OBJECT", resource)).setup().get();
        // waitUntil polls until the bought check completes as CHECKED_HAS_BOUGHT, before the
        // comment button is used.
        SignInTest.waitUntil(() -> comments.boughtState == ResourceCommentsActivity.BoughtState.CHECKED_HAS_BOUGHT);

        comments.commentButton.performClick();
        Intent edit = shadowOf(comments).getNextStartedActivityForResult().intent;
        ResourceCommentEditActivity editor = Robolectric.buildActivity(ResourceCommentEditActivity.class, edit).setup().get();
        ((RatingBar) editor.findViewById(R.id.resource_comment_edit_ratingbar)).setRating(4);
        ((EditText) editor.findViewById(R.id.resource_comment_edit_content)).setText("nice");
        editor.findViewById(R.id.resource_comment_publish).performClick();
        SignInTest.waitUntil(editor::isFinishing);
        // The editor's result code goes back to the comments screen with no data Intent.
        shadowOf(comments).receiveResult(edit, shadowOf(editor).getResultCode(), null);

        ResourceCommentAdapter list = (ResourceCommentAdapter) ((ListView) comments.findViewById(android.R.id.list)).getAdapter();
        // The list fills after a reload, so the test polls until group 0 has at least one item
        // before reading item 0.
        SignInTest.waitUntil(() -> list.getGroupSize(0) > 0);
        ResourceCommentItem item = (ResourceCommentItem) list.getItemAt(0, 0);
        assertEquals("nice", item.content);
        assertEquals("alice", item.userName);
        tabs.destroy();
        // Logging out keeps this sign-in from carrying over into other tests.
        AccountUtils.logout();
    }
}
