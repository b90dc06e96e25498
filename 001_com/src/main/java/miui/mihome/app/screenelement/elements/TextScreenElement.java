package miui.mihome.app.screenelement.elements;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.data.Expression;

import org.w3c.dom.Element;

/**
 * Draws text with its top left at x, y: the text attribute, or format filled by String.format
 * with the comma-separated expressions of paras (numbers as whole numbers, e.g. "%02d:%02d" with
 * "#hour24,#minute").
 */
public class TextScreenElement extends ScreenElement {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String mText;
    private final String mFormat;
    private final Expression[] mParas;

    public TextScreenElement(Element node, ScreenElementRoot root) throws ScreenElementLoadException {
        super(node, root);
        mText = node.getAttribute("text");
        mFormat = node.getAttribute("format");
        String paras = node.getAttribute("paras");
        String[] parts = TextUtils.isEmpty(paras) ? new String[0] : paras.split(",");
        mParas = new Expression[parts.length];
        for (int i = 0; i < parts.length; i++) {
            mParas[i] = Expression.build(parts[i].trim());
            if (mParas[i] == null) {
                throw new ScreenElementLoadException("invalid paras: " + paras);
            }
        }
        try {
            mPaint.setColor(TextUtils.isEmpty(node.getAttribute("color")) ? Color.WHITE : Color.parseColor(node.getAttribute("color")));
            mPaint.setTextSize(TextUtils.isEmpty(node.getAttribute("size")) ? 24 : Float.parseFloat(node.getAttribute("size")));
        } catch (IllegalArgumentException e) {
            throw new ScreenElementLoadException("invalid color or size: " + e.getMessage());
        }
    }

    public String getText() {
        if (TextUtils.isEmpty(mFormat)) {
            return mText;
        }
        Object[] args = new Object[mParas.length];
        for (int i = 0; i < mParas.length; i++) {
            args[i] = (long) mParas[i].evaluate(mRoot.variables);
        }
        return String.format(mFormat, args);
    }

    @Override
    protected void doRender(Canvas canvas) {
        canvas.drawText(getText(), getX(), getY() - mPaint.ascent(), mPaint);
    }
}
