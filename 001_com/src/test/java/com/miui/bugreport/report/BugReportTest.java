/*
 * Uses the FAQ activity as the context and initialises the bug report storage. It saves a draft of
 * type 7 and reads it back, then zips every draft file into the outbox as 1.zip and reads the
 * summary from that zip.
 */
package com.miui.bugreport.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.miui.mihome.MiHomeFAQActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/** A feedback draft is saved, read back, zipped into the outbox and read from the zip. */
@RunWith(RobolectricTestRunner.class)
public class BugReportTest {
    @Test
    public void draftRoundTripsThroughSummaryAndOutboxZip() throws Exception {
        Activity activity = Robolectric.buildActivity(MiHomeFAQActivity.class).setup().get();
        assertTrue(BugReportUtils.init(activity));
        // Before any save there is no draft, so the summary is null.
        assertNull(BugReport.loadSummary(activity));

        BugReport report = BugReport.create(activity, 7);
        report.setDescription("icons vanish");
        report.setContact("me@example.org");
        report.save();
        BugReport draft = BugReport.loadSummary(activity);
        assertEquals("icons vanish", draft.getDescription());
        assertEquals("me@example.org", draft.getContact());

        File zip = new File(BugReportUtils.getOutboxDir(), "1.zip");
        BugReportUtils.zipFiles(Arrays.asList(new File(BugReportUtils.getDraftDir()).listFiles()), zip);
        BugReportInfo sent = BugReport.readSummaryFromZip(zip.getPath());
        assertEquals("icons vanish", sent.description);
        // The report type given to create survives both the save and the zip.
        assertEquals(7, sent.reportType);
        // The single 1.zip is the only outbox entry.
        assertEquals(1, BugReportUtils.countOutbox());
    }
}
