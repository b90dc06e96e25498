/*
 * Positions a GuidePopupView's content and its two arrow halves from the anchor's on-screen
 * location, centring the content on the anchor horizontally while keeping it inside the popup's
 * width. The vertical position depends on the popup's direction, and the offsets then shift
 * everything. It reads measured sizes, so it must run after the content has been measured.
 */
package miui.mihome.widget;

class PopupLayoutRunnable implements Runnable {
    final GuidePopupView popupView;

    PopupLayoutRunnable(GuidePopupView guidePopupView) {
        this.popupView = guidePopupView;
    }

    @Override
    public void run() {
        int width = popupView.getWidth();
        int contentWidth = popupView.contentView.getMeasuredWidth();
        int contentHeight = popupView.contentView.getMeasuredHeight();
        int[] anchorViewLocation = new int[2];
        popupView.anchor.getLocationOnScreen(anchorViewLocation);
        int anchorViewWidth = popupView.anchor.getWidth();
        int anchorViewHeight = popupView.anchor.getHeight();
        int anchorViewCenterX = anchorViewLocation[0] + anchorViewWidth / 2;
        int left = anchorViewCenterX;
        int right = width - anchorViewCenterX;
        // The content width is split into a left and a right arrow half that meet at the anchor's
        // centre.
        int arrowLeftWidth = contentWidth / 2;
        int arrowRightWidth = contentWidth - arrowLeftWidth;
        int marginTop;

        // direction 1 places the popup above the anchor, 0 below it
        if (popupView.direction == 1) {
            // Above the anchor: a result that would go above the top is clamped to 0.
            marginTop = anchorViewLocation[1] - contentHeight;
            if (marginTop < 0)
                marginTop = 0;
        } else if (popupView.direction == 0) {
            marginTop = anchorViewLocation[1] + anchorViewHeight;
        } else
            marginTop = 0;
        marginTop += popupView.getTop();

        // By default the content is centred on the anchor. With too little room on the right it is
        // pinned to the right edge and the split moves to the anchor centre: width 480, content
        // 200 and anchor centre 440 give right 40 < 100, so left 280, arrowLeft 160 and arrowRight
        // 40. Too little room on the left pins it to the left edge the same way.
        if (left >= arrowLeftWidth && right >= arrowRightWidth) {
            left -= arrowLeftWidth;
            right -= arrowRightWidth;
        } else if (right < arrowRightWidth) {
            left = width - contentWidth;
            arrowLeftWidth = contentWidth - right;
            arrowRightWidth = right;
            right = 0;
        } else if (left < arrowLeftWidth) {
            right = width - contentWidth;
            arrowRightWidth = contentWidth - left;
            arrowLeftWidth = left;
            left = 0;
        }

        // offsetX raises left and lowers the right gap by the same amount, so the content and both
        // arrow halves move together.
        int top = marginTop + popupView.offsetY;
        left += popupView.offsetX;
        right -= popupView.offsetX;

        int itemBottom = top + contentHeight;
        popupView.contentView.layout(left, top, left + contentWidth, itemBottom);
        popupView.arrowLeft.layout(left, top, left + arrowLeftWidth, itemBottom);
        popupView.arrowRight.layout(width - right - arrowRightWidth, top, width - right, itemBottom);
    }
}
