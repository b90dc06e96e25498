/*
 * Posts two comments for theme sky to StubServer's add URL, saves the server's listall page to a
 * file, and parses that file with CommentParser.loadComments. loadComments returns a Pair whose
 * first element is the rating statistics and whose second is the comment list. The stubs.themes
 * property points the server at a temporary folder holding sky.mtz.
 */
package com.android.thememanager.comment;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommentParserTest {
    @Test
    public void commentsAddedToTheStoreAreReadBackNewestFirstWithTheirScore() throws Exception {
        File themes = Files.createTempDirectory("themes").toFile();
        new File(themes, "sky.mtz").createNewFile();
        System.setProperty("stubs.themes", themes.getPath());
        // StubServer.start(0) is called here, and baseUrl() supplies the address used for every
        // request below.
        StubServer server = StubServer.start(0);
        try {
            post(server.baseUrl() + "/thm/comment/add/sky", "pointValue=4&commentValue=nice");
            post(server.baseUrl() + "/thm/comment/add/sky", "pointValue=2&commentValue=too%20dark");
            File page = File.createTempFile("comments", ".json");
            try (InputStream in = new URL(server.baseUrl() + "/thm/comment/listall/sky?page=0").openStream()) {
                Files.write(page.toPath(), in.readAllBytes());
            }

            Pair comments = CommentParser.loadComments(page.getPath());

            ResourceCommentItem.ResourceCommentStat stat = (ResourceCommentItem.ResourceCommentStat) comments.first;
            assertEquals(2, stat.mCommentCount);
            // Two comments scored 4 and 2 average to 3.
            assertEquals(3f, stat.mRate, 0.001f);
            // The comment list is newest first, so element 0 is the second post, "too dark" with
            // score 2.
            ResourceCommentItem newest = (ResourceCommentItem) ((List) comments.second).get(0);
            // The posted body carried %20, which comes back as a space.
            assertEquals("too dark", newest.content);
            assertEquals(2.0, newest.score, 0.001);
            assertEquals("alice", newest.userName);
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
    }

    private static void post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        // The cookie carries the user id and a token, and the listed comment's userName comes from
        // that id.
        connection.setRequestProperty("Cookie", "userId=alice; serviceToken=t");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request, and any status other than 200 fails the
        // test at this post.
        assertEquals(200, connection.getResponseCode());
    }
}
