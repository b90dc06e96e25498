/*
 * Bar of resource action buttons (download or buy, apply or select, delete, and an optional image
 * button) whose text, visibility, enabled state and tag are rebuilt from a
 * ResourceOperationHandler each time refreshState runs. Inflation triggers onFinishInflate, which
 * creates the message handler and binds the child views to click listener classes. The on...Click
 * methods notify the optional ResourceCallbacks listener, run the matching handler action and,
 * except for the buy path, refresh the buttons. setHandler must be called before refreshState,
 * because the update methods query the handler without a null check.
 */
package miui.mihome.resourcebrowser.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miui.mihome2.R;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class ResourceOperationView extends LinearLayout {
    /**
     * Source of all state shown by the buttons; it is dereferenced on every refresh.
     */
    protected ResourceOperationHandler handler;
    protected ResourceCallbacks listener;
    protected ProgressBar downloadProgressBar;
    protected View loadingView;
    protected View controlButtons;
    protected TextView loadingMsg;
    protected TextView downloadButton;
    protected TextView applyButton;
    protected ImageView deleteButton;
    protected ImageView magicButton;
    /**
     * Zero means no image, which makes updateMagicButton hide the button.
     */
    protected int magicImageRes;
    /**
     * Created in onFinishInflate; updateProgress schedules and cancels message 0 on it.
     */
    protected Handler mHandler;

    ProgressDialog progressDialog = null;

    public ResourceOperationView(Context context) {
        super(context);
    }

    public ResourceOperationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ResourceOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only once inflation has finished, so the lookups happen here rather
        // than in the constructors.
        this.mHandler = createHandler();
        bindViews();
    }

    /**
     * Restarts the download through the handler and then redraws, so the button switches to its
     * downloading text.
     */
    final void onRetryClick() {
        if (this.listener != null) {
            listener.onSecondEvent();
        }
        this.handler.onDownload();
        refreshState();
    }

    /**
     * Unlike the other click paths, this one does not call refreshState, so the buttons keep their
     * state until something else refreshes them.
     */
    final void onBuyClick() {
        if (listener != null) {
            listener.onThirdEvent();
        }
        this.handler.onFinish();
    }

    final void onApplyClick() {
        if (listener != null) {
            listener.onFirstEvent();
        }
        this.handler.onOpen();

        refreshState();
    }

    final void onDownloadClick() {
        if (listener != null) {
            listener.onFourthEvent();
        }
        this.handler.onDownloadEventPerformed();
        refreshState();
    }

    final void onExchangeClick() {
        if (listener != null) {
            listener.onSeventhEvent();
        }
        this.handler.onFinish();
        refreshState();
    }

    final void onOtherClick() {
        if (listener != null) {
            listener.onSixthEvent();
        }
        this.handler.onOpen();
        refreshState();
    }

    /**
     * Runs the delete on a DeleteResourceTask instead of calling the handler directly;
     * ApplyConfirmListener calls it when the confirmation dialog is answered.
     */
    final void startDeleteTask() {
        new DeleteResourceTask(this).execute(new Void[0]);
    }

    final void onDeleteClick() {
        if (listener != null) {
            listener.onFifthEvent();
        }
        this.handler.onDelete();
        refreshState();
    }

    public void setHandler(ResourceOperationHandler handler) {
        this.handler = handler;
    }

    public void setListener(ResourceCallbacks listener) {
        this.listener = listener;
    }

    /**
     * magicButton is bound in onFinishInflate, so this must not be called before inflation has
     * finished.
     */
    public void setMagicImage(int resId) {
        this.magicImageRes = resId;
        this.magicButton.setImageResource(resId);
        updateMagicButton();
    }

    /**
     * Guards against repeated taps: the view is disabled now, and an EnableViewRunnable posted 300
     * ms later on the view's own handler (not mHandler) turns it back on.
     */
    final void disableThenEnable(View view) {
        view.setEnabled(false);
        getHandler().postDelayed(new EnableViewRunnable(this, view), 300L);
    }

    public void setApplyEnabled(boolean value) {
        this.applyButton.setEnabled(value);
    }

    private void bindViews() {
        this.loadingView = findViewById(R.id.loadingProgressBar);
        this.controlButtons = findViewById(R.id.controlButtons);
        this.loadingMsg = (TextView) findViewById(R.id.loadingMsg);

        this.downloadButton = ((TextView) findViewById(R.id.downloadButton));
        this.downloadButton.setOnClickListener(new StateClickListener(this));

        this.applyButton = ((TextView) findViewById(R.id.applyButton));
        this.applyButton.setOnClickListener(new OperationClickListener(this));

        this.deleteButton = ((ImageView) findViewById(R.id.deleteButton));
        this.deleteButton.setOnClickListener(new DeleteConfirmClickListener(this));

        this.magicButton = ((ImageView) findViewById(R.id.magicButton));
        this.magicButton.setOnClickListener(new ResourceOperationClickListener(this));

        this.downloadProgressBar = ((ProgressBar) findViewById(R.id.downloadProgress));
        // A maximum of 100 means the progress is set as a percentage.
        this.downloadProgressBar.setMax(100);
        this.downloadProgressBar.setVisibility(View.GONE);
    }

    /**
     * If updateProgress shows the loading view, the buttons are hidden and are not recomputed.
     * updateButtonBackground must run last, because it reads the visibilities that the other
     * update methods have just set.
     */
    public void refreshState() {
        if (updateProgress()) {
            return;
        }

        updateApplyButton();

        updateDownloadButton();

        updateDeleteButton();
        updateMagicButton();
        updateButtonBackground();
    }

    /**
     * Overridable factory, so a subclass can supply its own message handling.
     */
    protected Handler createHandler() {
        return new ResourceOperationMessageHandler(this);
    }

    /**
     * Shows either the loading indicator or the button row, never both.
     */
    final void showLoading(boolean shown, String text) {
        this.loadingView.setVisibility(shown ? View.VISIBLE : View.GONE);
        this.controlButtons.setVisibility(shown ? View.GONE : View.VISIBLE);
        this.loadingMsg.setText(text);
    }

    /**
     * Returns true only when pendingCount is 0, after showing the loading view with the title. A
     * positive count shows the buttons and, if no message 0 is already queued, schedules one after
     * that many milliseconds. For example, 500 sends message 0 after 500 ms, and the hasMessages
     * check keeps repeated refreshes from stacking messages. A count of zero or below removes any
     * queued message 0, and a negative count also shows the buttons.
     */
    private boolean updateProgress() {
        PendingState progress = this.handler.getProgress();
        boolean delete = (progress.pendingCount == 0);

        if (delete) {
            showLoading(true, progress.title);
        } else {
            showLoading(false, null);
            if ((progress.pendingCount > 0) && (!this.mHandler.hasMessages(0))) {
                this.mHandler.sendEmptyMessageDelayed(0, progress.pendingCount);
            }
        }

        if (progress.pendingCount <= 0) {
            this.mHandler.removeMessages(0);
        }

        return delete;
    }

    /**
     * The button appears only for a local resource that is neither downloading nor importing.
     * Picker mode shows select text with the tag PICK; otherwise it shows apply text with the tag
     * APPLY.
     */
    private void updateApplyButton() {
        State state = State.NONE;
        String content = null;

        if ((this.handler.isLocal2()) && (!this.handler.isDownloading()) && (!this.handler.isImporting())) {
            if (this.handler.isPicker()) {
                content = this.mContext.getString(R.string.resource_select);
                state = State.PICK;
            } else {
                content = this.mContext.getString(R.string.resource_apply);
                state = State.APPLY;
            }
        }

        if (content == null) {
            this.applyButton.setVisibility(View.GONE);
        } else {
            this.applyButton.setVisibility(View.VISIBLE);
            this.applyButton.setText(content);
            this.applyButton.setTag(state);
        }
    }

    /**
     * The first matching case wins: downloading, then importing (both disabled), then an old
     * version (update), then a non-local resource. A local, current resource gets no text, so the
     * button is hidden.
     */
    private void updateDownloadButton() {
        boolean enabled = true;
        State tag = State.NONE;
        String content = null;

        if (this.handler.isDownloading()) {
            enabled = false;

            content = this.mContext.getString(R.string.resource_downloading);
            tag = State.DOWNLOADING;
        } else if (this.handler.isImporting()) {
            enabled = false;

            content = this.mContext.getString(R.string.resource_importing);
            tag = State.IMPORTING;
        } else if (this.handler.isOld()) {
            content = this.mContext.getString(R.string.resource_update);
            tag = State.UPDATE;
        } else if (!this.handler.isLocal2()) {
            if (this.handler.isProductBought()) {
                content = this.mContext.getString(R.string.resource_download);
                tag = State.DOWNLOAD;
            } else if (this.handler.isExchangeable()) {
                content = this.mContext.getString(R.string.resource_exchange_confirm);
                tag = State.EXCHANGE;
            } else {
                // A price of 0 gives plain download text. A price of 300 gives buy text followed
                // by the formatted price. A negative price gives buy text with no price. All three
                // get the tag BUY.
                int price = this.handler.getPrice();
                String defaultText = price == 0 ? this.mContext.getString(R.string.resource_download)
                        : this.mContext.getString(R.string.resource_buy);
                content = price > 0 ? defaultText + this.mContext.getString(R.string.resource_price_format, ResourceHelper.formatPrice(this.mContext, price)) : defaultText;
                tag = State.BUY;
            }
        }

        if (content == null) {
            this.downloadButton.setVisibility(View.GONE);
        } else {
            this.downloadButton.setVisibility(View.VISIBLE);
            this.downloadButton.setEnabled(enabled);
            this.downloadButton.setText(content);
            this.downloadButton.setTag(tag);
        }
    }

    /**
     * A lone visible button takes the single-button background. In every other case, including
     * when neither button is visible, download takes the left shape and apply takes the right.
     */
    private void updateButtonBackground() {
        if ((this.applyButton.getVisibility() == View.VISIBLE) && (this.downloadButton.getVisibility() != View.VISIBLE)) {
            this.applyButton.setBackgroundResource(R.drawable.resource_detail_single_btn);
        } else if ((this.applyButton.getVisibility() != View.VISIBLE) && (this.downloadButton.getVisibility() == View.VISIBLE)) {
            this.downloadButton.setBackgroundResource(R.drawable.resource_detail_single_btn);
        } else {
            this.downloadButton.setBackgroundResource(R.drawable.resource_detail_left_btn);
            this.applyButton.setBackgroundResource(R.drawable.resource_detail_right_btn);
        }
    }


    private void updateDeleteButton() {
        // INVISIBLE rather than GONE, so the delete button keeps its space in the layout.
        this.deleteButton.setVisibility((!this.handler.canDelete()) || (this.handler.isDownloading()) || (this.handler.isImporting()) ? View.INVISIBLE
                : View.VISIBLE);
    }

    private void updateMagicButton() {
        this.magicButton.setVisibility(this.magicImageRes == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Tag values set on the apply and download buttons by the update methods.
     */
    enum State {
        APPLY, PICK, BUY, DOWNLOAD, UPDATE, LOADING, DOWNLOADING, IMPORTING, EXCHANGE, NONE;
    }
}
