package miui.mihome.app.screenelement.elements;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.util.FormattedText;

import org.w3c.dom.Element;

/**
 * Draws text with its top left at x, y: the text attribute, or format filled by String.format
 * with the comma-separated parameters of paras: expressions as whole numbers (e.g. "%02d:%02d"
 * with "#hour24,#minute"), @name as the string variable name.
 */
public class TextScreenElement extends ScreenElement {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final FormattedText mText;

    public TextScreenElement(Element node, ScreenElementRoot root) throws ScreenElementLoadException {
        super(node, root);
        mText = FormattedText.fromXml(node);
        try {
            mPaint.setColor(TextUtils.isEmpty(node.getAttribute("color")) ? Color.WHITE : Color.parseColor(node.getAttribute("color")));
            mPaint.setTextSize(TextUtils.isEmpty(node.getAttribute("size")) ? 24 : Float.parseFloat(node.getAttribute("size")));
        } catch (IllegalArgumentException e) {
            throw new ScreenElementLoadException("invalid color or size: " + e.getMessage());
        }
    }

    public String getText() {
        return mText.resolveText(mRoot.variables);
    }

    @Override
    protected void doRender(Canvas canvas) {
        canvas.drawText(getText(), getX(), getY() - mPaint.ascent(), mPaint);
    }
}
