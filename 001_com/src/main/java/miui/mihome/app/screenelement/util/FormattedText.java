/*
 * Produces display text for a screen element from a literal, a property reference, an expression,
 * or a printf-style format filled with evaluated parameters. The constructors strip a leading "@"
 * to turn text or format into a property reference and parse the parameter list once. resolveText
 * then uses the first source available, in this order: text expression, format with parameters,
 * text property, literal. resolveFormat applies the same order to the format alone. Property
 * lookups are cached on first use, and the fromXml factories only map element attributes onto the
 * five-argument constructor.
 */
package miui.mihome.app.screenelement.util;

import android.text.TextUtils;

import java.util.IllegalFormatException;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.Variables;

import org.w3c.dom.Element;

public class FormattedText {
    private String mFormat;
    private StringProperty formatCache;
    private PropertyName formatRef;
    private Expression formatExpression;
    private String mText;
    private StringProperty textCache;
    private PropertyName textRef;
    private Expression textExpression;
    private TextParameter[] paramList;
    /**
     * Reused by every resolveText call to hold the values passed to String.format, so each call
     * overwrites the previous values; it is sized once to match paramList.
     */
    private Object[] paramValues;

    /**
     * Plain text with no format or parameters, so resolveText returns either the literal or the
     * referenced property.
     */
    public FormattedText(String text) {
        this(text, "", "");
    }

    public FormattedText(String text, String format, String param, Expression textExpression,
                         Expression formatExpression) {
        this(text, format, param);
        this.textExpression = textExpression;
        this.formatExpression = formatExpression;
    }

    // A leading "@" refers to a property; "@@" escapes a literal "@".
    public FormattedText(String text, String format, String param) {
        // Example: "@@50%" becomes the literal "@50%", while "@name" leaves mText empty and sets
        // textRef.
        mText = text;
        if (mText.startsWith("@")) {
            mText = mText.substring(1);
            if (!mText.startsWith("@")) {
                textRef = new PropertyName(mText);
                mText = "";
            }
        }
        mFormat = format;
        if (mFormat.startsWith("@")) {
            mFormat = mFormat.substring(1);
            if (!mFormat.startsWith("@")) {
                formatRef = new PropertyName(mFormat);
                mFormat = "";
            }
        }

        // Parameters are parsed only when present; if any one of them fails to parse, paramList
        // stays null and resolveText skips the format path.
        if (!TextUtils.isEmpty(param)) {
            paramList = TextParameter.parseParams(param);
            if (paramList != null) {
                paramValues = new Object[paramList.length];
            }
        }
    }

    public String resolveFormat(Variables variables) {
        if (formatExpression != null) {
            return formatExpression.evaluateStr(variables);
        }

        if (formatRef != null) {
            // The StringProperty is built with the Variables of the first call and reused
            // afterwards, even if a later call passes a different Variables.
            if (formatCache == null) {
                formatCache = new StringProperty(formatRef.getObjectName(), formatRef.getPropertyName(), variables);
            }
            return formatCache.getString();
        }

        return mFormat;
    }

    public String resolveText(Variables variables) {
        if (textExpression != null) {
            return textExpression.evaluateStr(variables);
        }

        // A format is used only when it resolves non-empty and parameters were parsed; otherwise
        // control falls through to the text reference or the literal.
        String format = resolveFormat(variables);
        if (!TextUtils.isEmpty(format) && paramList != null) {
            for (int i = 0; i < paramList.length; i++) {
                paramValues[i] = paramList[i].evaluate(variables);
            }
            // A bad specifier, a missing argument or a value of the wrong type for its specifier
            // returns a readable error string instead of throwing.
            try {
                return String.format(format, paramValues);
            } catch (IllegalFormatException e) {
                return "Format error: " + format;
            }
        }

        if (textRef != null) {
            if (textCache == null) {
                textCache = new StringProperty(textRef.getObjectName(), textRef.getPropertyName(), variables);
            }
            return textCache.getString();
        }

        return mText;
    }

    /**
     * Reads the attributes text, format, paras, textExp and formatExp; fromXmlAttrs does the same
     * with attribute names chosen by the caller.
     */
    public static FormattedText fromXml(Element elem) {
        return new FormattedText(elem.getAttribute("text"),
                elem.getAttribute("format"),
                elem.getAttribute("paras"),
                Expression.build(elem.getAttribute("textExp")),
                Expression.build(elem.getAttribute("formatExp")));
    }

    public static FormattedText fromXmlAttrs(Element elem, String textAttr, String formatAttr, String paramAttr,
                                             String textExpAttr, String formatExpAttr) {
        return new FormattedText(elem.getAttribute(textAttr),
                elem.getAttribute(formatAttr),
                elem.getAttribute(paramAttr),
                Expression.build(elem.getAttribute(textExpAttr)),
                Expression.build(elem.getAttribute(formatExpAttr)));
    }
}
