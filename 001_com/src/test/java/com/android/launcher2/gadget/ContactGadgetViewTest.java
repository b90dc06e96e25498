/*
 * Installs a fake contacts provider and checks ContactGadgetView against it. After onResume the
 * gadget shows only the names of starred contacts, in provider order. Tapping a name starts an
 * ACTION_CALL to that contact's preferred number, while a starred contact with no phone rows
 * starts nothing. collectNames walks the view tree to read the name fields that hold text.
 */
package com.android.launcher2.gadget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactGadgetViewTest {
    /** The contacts of the test: a name and whether it is starred; Ann's home number is her preferred one. */
    public static class Contacts extends ContentProvider {
        /**
         * Each row is an id, a display name and a starred flag. Bob is unstarred, and Cid is
         * starred but has no phone data.
         */
        static final Object[][] PEOPLE = { { 1L, "Ann", 1 }, { 2L, "Bob", 0 }, { 3L, "Cid", 1 } };

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection, so every added row must list its values in
            // projection order; a row with the wrong value count makes MatrixCursor throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only contact 1's data path yields phone rows. Any other data path, such as 3/data,
            // gets an empty cursor, which is how Cid ends up with no number.
            if (uri.equals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1/data"))) {
                cursor.addRow(new Object[] { "555-0100", Phone.TYPE_HOME, 1 });
                cursor.addRow(new Object[] { "555-0199", Phone.TYPE_MOBILE, 0 });
            }
            // Any URI other than the contacts list returns here, holding either the phone rows or
            // nothing.
            if (!uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                return cursor;
            }
            for (Object[] person : PEOPLE) {
                // With the exact STARRED=1 selection only starred people pass; any other
                // selection, null included, returns all three. For example, Bob's flag is 0, so he
                // is dropped under that selection.
                if (!(ContactsContract.Contacts.STARRED + "=1").equals(selection) || (Integer) person[2] == 1) {
                    cursor.addRow(new Object[] { person[0], person[1], 0L, "key" + person[0] });
                }
            }
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void showsTheStarredContacts() {
        // Registers the fake under the contacts authority so the gadget's queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ContactGadgetView gadget = new ContactGadgetView(RuntimeEnvironment.getApplication());
        gadget.onResume();
        List<String> shown = new ArrayList<>();
        collectNames(gadget, shown);
        assertEquals(List.of("Ann", "Cid"), shown);
    }

    @Test
    public void tappingANameCallsThePreferredNumberAndANameWithoutNumberNothing() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ContactGadgetView gadget = new ContactGadgetView(RuntimeEnvironment.getApplication());
        gadget.onResume();
        ArrayList<View> ann = new ArrayList<>();
        // Collects the views whose text contains Ann; the first match is the one clicked.
        gadget.findViewsWithText(ann, "Ann", View.FIND_VIEWS_WITH_TEXT);
        ann.get(0).performClick();
        // Robolectric records started activities instead of launching them, so the next recorded
        // one is the call.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:555-0100"), call.getData());

        ArrayList<View> cid = new ArrayList<>();
        gadget.findViewsWithText(cid, "Cid", View.FIND_VIEWS_WITH_TEXT);
        cid.get(0).performClick();
        // Cid's data query returns no rows, so clicking Cid must start no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Depth-first walk. A view with the name id is read and not descended into, empty name fields
     * are skipped, and any other ViewGroup is searched child by child in order.
     */
    private static void collectNames(View view, List<String> names) {
        if (view.getId() == com.miui.mihome2.R.id.name) {
            if (((TextView) view).length() > 0) {
                names.add(((TextView) view).getText().toString());
            }
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectNames(group.getChildAt(i), names);
            }
        }
    }
}
