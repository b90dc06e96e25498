/*
 * Needs a Resource in the serializable extra "REQUEST_RES_OBJECT" and finishes at once without
 * one. Each resume runs a BoughtStateTask that records in boughtState whether the user may
 * comment. onClick reads that state to open the editor, start a login, or explain by toast why
 * not. The editor is started for a result, and only RESULT_OK resets the list so the new comment
 * shows.
 */
package com.android.thememanager.comment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.miui.mihome2.R;

import miui.mihome.resourcebrowser.activity.HomeUpActivity;
import miui.mihome.resourcebrowser.controller.online.AccountUtils;
import miui.mihome.resourcebrowser.model.Resource;

/**
 * The comments on one resource, page by page from the store, and the button that opens the
 * editor for one's own comment; only who has the resource may comment.
 */
public class ResourceCommentsActivity extends HomeUpActivity implements View.OnClickListener {
    /**
     * Starts as UNCHECKED and is CHECKING while a check runs; only CHECKING disables the comment
     * button.
     */
    public enum BoughtState {
        UNCHECKED, CHECKING, NO_NETWORK, NO_ACCOUNT, NO_PRODUCT_ID, CHECKED_NOT_BOUGHT, CHECKED_HAS_BOUGHT
    }

    Resource resource;
    Button commentButton;
    BoughtState boughtState = BoughtState.UNCHECKED;
    private ResourceCommentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resource = (Resource) getIntent().getSerializableExtra("REQUEST_RES_OBJECT");
        if (resource == null) {
            finish();
            return;
        }
        setContentView(R.layout.resource_comments);
        commentButton = (Button) findViewById(R.id.resource_comment_button);
        commentButton.setOnClickListener(this);
        adapter = new ResourceCommentAdapter(this);
        ((ListView) findViewById(android.R.id.list)).setAdapter(adapter);
        // This runs before any check, while the state is UNCHECKED, so the button starts enabled.
        reloadComments(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check repeats on every resume, so coming back from a login or the editor refreshes
        // the state.
        new BoughtStateTask(this).execute();
    }

    /** Enables the button once the bought state is known; with refresh, loads the list anew. */
    void reloadComments(boolean refresh) {
        commentButton.setEnabled(boughtState != BoughtState.CHECKING);
        if (refresh) {
            adapter.reset();
        }
    }

    void onCommentsLoaded() {
        // The count comes from the resource's meta through CommentParser, not from the rows loaded
        // into the adapter.
        setTitle(getString(R.string.resource_comment_entry_tips, CommentParser.readStatFromMeta(resource).mCommentCount));
    }

    void showAccountDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.resource_comment_need_account)
                .setPositiveButton(android.R.string.ok, new AccountSyncClickListener(this))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public void onClick(View view) {
        if (boughtState == BoughtState.CHECKED_HAS_BOUGHT) {
            // The request code is 0, and onActivityResult looks only at the result code.
            startActivityForResult(new Intent(this, ResourceCommentEditActivity.class).putExtra("REQUEST_RES_OBJECT", resource), 0);
        } else if (boughtState == BoughtState.NO_ACCOUNT) {
            AccountUtils.login(this, new AccountLoginCallback(this));
        } else {
            // Only NO_NETWORK has its own message. Every other state, including UNCHECKED,
            // CHECKING, NO_PRODUCT_ID and CHECKED_NOT_BOUGHT, shows the not-bought message.
            Toast.makeText(this, boughtState == BoughtState.NO_NETWORK ? R.string.resource_comment_no_network
                    : R.string.resource_comment_not_bought, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor leaves the list as it was; a published comment resets it.
        if (resultCode == RESULT_OK) {
            reloadComments(true);
        }
    }
}
