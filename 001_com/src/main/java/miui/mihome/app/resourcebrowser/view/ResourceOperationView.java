/*
 * Shows the operation bar for one resource: apply or select, download or update, delete, an
 * optional magic button, and a progress bar. bindHandler must be called once the layout's child
 * views exist; it stores the handler and style, wires each button's click listener and runs
 * refreshViews. Every visibility and label comes from the handler's queries, and the handler calls
 * refreshViews after each operation.
 */
package miui.mihome.app.resourcebrowser.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miui.mihome2.R;

public class ResourceOperationView extends LinearLayout {
    protected TextView applyButton;
    protected TextView downloadButton;
    protected ProgressBar downloadProgress;
    protected Handler mHandler;
    protected OperationHandler handler;
    protected ImageView deleteButton;
    protected ImageView magicButton;
    protected OperationViewStyle viewStyle;
    protected Activity mActivity;

    /**
     * Disables the view and posts an EnableViewRunnable for it on mHandler 300 ms later.
     */
    final void disableTemporarily(View view) {
        view.setEnabled(false);
        this.mHandler.postDelayed(new EnableViewRunnable(this, view), 300);
    }

    /**
     * The default style sets only the bar background and the delete icon. The magic ids are left
     * at 0, so the magic button stays hidden.
     */
    private OperationViewStyle createDefaultStyle() {
        OperationViewStyle dataDownloadOperationStype = new OperationViewStyle();
        dataDownloadOperationStype.backgroundRes = R.drawable.resource_operation_view_bg;
        dataDownloadOperationStype.deleteIconRes = R.drawable.resource_delete;
        return dataDownloadOperationStype;
    }

    public ResourceOperationView(Context context) {
        this(context, null);
    }

    public ResourceOperationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mHandler is built on the constructing thread, so runnables posted by disableTemporarily run
     * on that thread's looper.
     */
    public ResourceOperationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.mHandler = new Handler();
    }

    /**
     * Needs viewStyle and handler, which bindHandler sets first. The progress bar starts hidden
     * with a range of 0 to 100.
     */
    protected void initViews() {
        findViewById(R.id.operationView).setBackgroundResource(this.viewStyle.backgroundRes);
        this.downloadButton = (TextView) findViewById(R.id.downloadButton);
        this.downloadButton.setOnClickListener(new DownloadClickListener(this));
        this.applyButton = (TextView) findViewById(R.id.applyButton);
        this.applyButton.setOnClickListener(new ApplyClickListener(this));
        this.deleteButton = (ImageView) findViewById(R.id.deleteButton);
        this.deleteButton.setOnClickListener(new DeleteClickListener(this));
        this.magicButton = (ImageView) findViewById(R.id.magicButton);
        this.magicButton.setOnClickListener(new MagicClickListener(this));
        this.downloadProgress = (ProgressBar) findViewById(R.id.downloadProgress);
        this.downloadProgress.setMax(100);
        this.downloadProgress.setVisibility(8);
        refreshViews();
    }

    /**
     * A null style falls back to createDefaultStyle; a null handler throws before any view is
     * touched.
     */
    public void bindHandler(OperationHandler handler, OperationViewStyle operationViewStyle) {
        if (handler == null) {
            throw new RuntimeException("Operated handler can not be null.");
        }
        this.viewStyle = operationViewStyle;
        if (this.viewStyle == null) {
            this.viewStyle = createDefaultStyle();
        }
        this.mActivity = handler.mActivity;
        this.handler = handler;
        initViews();
    }

    protected void refreshViews() {
        updateApplyButton();
        updateDownloadButton();
        updateDeleteButton();
        updateMagicButton();
    }

    /**
     * Shown only when the resource is available and not downloading. A picker reads select;
     * anything else reads apply.
     */
    protected void updateApplyButton() {
        String txt = null;
        if (this.handler.isAvailable() && !this.handler.isDownloading()) {
            if (this.handler.isPicker()) {
                txt = this.mContext.getString(R.string.resource_select);
            } else {
                txt = this.mContext.getString(R.string.resource_apply);
            }
        }
        if (TextUtils.isEmpty(txt)) {
            this.applyButton.setVisibility(8);
            return;
        }
        this.applyButton.setVisibility(0);
        this.applyButton.setText(txt);
    }

    /**
     * Checks run in order. A running download shows a disabled downloading label; otherwise an
     * update offers update, and a missing resource offers download. An available resource with no
     * update hides the button.
     */
    protected void updateDownloadButton() {
        boolean enable = true;
        String txt = null;
        if (this.handler.isDownloading()) {
            txt = this.mContext.getString(R.string.resource_downloading);
            enable = false;
        } else if (this.handler.hasUpdate()) {
            txt = this.mContext.getString(R.string.resource_update);
        } else if (!this.handler.isAvailable()) {
            txt = this.mContext.getString(R.string.resource_download);
        }
        if (TextUtils.isEmpty(txt)) {
            this.downloadButton.setVisibility(8);
            return;
        }
        this.downloadButton.setEnabled(enable);
        this.downloadButton.setVisibility(0);
        this.downloadButton.setText(txt);
    }

    protected void updateDeleteButton() {
        this.deleteButton.setBackgroundResource(this.viewStyle.deleteBackgroundRes);
        this.deleteButton.setImageResource(this.viewStyle.deleteIconRes);
        // INVISIBLE rather than GONE keeps the button's space in the layout while it is hidden
        // during a download or for an undeletable resource.
        this.deleteButton.setVisibility(this.handler.canDelete() && !this.handler.isDownloading() ? 0 : 4);
    }

    /**
     * Hidden (GONE) only when both magic ids are 0; otherwise both are applied, even if one of
     * them is 0.
     */
    protected void updateMagicButton() {
        if (this.viewStyle.magicBackgroundRes == 0 && this.viewStyle.magicIconRes == 0) {
            this.magicButton.setVisibility(8);
            return;
        }
        this.magicButton.setVisibility(0);
        this.magicButton.setBackgroundResource(this.viewStyle.magicBackgroundRes);
        this.magicButton.setImageResource(this.viewStyle.magicIconRes);
    }
}
