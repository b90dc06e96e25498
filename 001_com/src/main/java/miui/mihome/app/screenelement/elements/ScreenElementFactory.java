/*
 * Maps a tag name, compared without regard to case, to the matching element class and builds the
 * element from the tag; ElementGroup relies on the null result to skip tags it cannot draw.
 */
package miui.mihome.app.screenelement.elements;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;

import org.w3c.dom.Element;

/**
 * Builds the element of a tag (Image, Text, Group, Slider, Button, Var, VarArray; any case); null
 * for any other tag.
 */
public class ScreenElementFactory {
    public ScreenElement createElement(Element ele, ScreenElementRoot root) throws ScreenElementLoadException {
        String tag = ele.getTagName();
        // Checks run in order and stop at the first match, so "image" and "IMAGE" both give an
        // image element.
        if (tag.equalsIgnoreCase("Image")) {
            return new ImageScreenElement(ele, root);
        } else if (tag.equalsIgnoreCase("Text")) {
            return new TextScreenElement(ele, root);
        } else if (tag.equalsIgnoreCase("Group")) {
            return new ElementGroup(ele, root);
        } else if (tag.equalsIgnoreCase("Slider")) {
            return new AdvancedSlider(ele, root);
        } else if (tag.equalsIgnoreCase("Button")) {
            return new ButtonScreenElement(ele, root);
        } else if (tag.equalsIgnoreCase("Var")) {
            return new ExpressionVariableElement(ele, root);
        } else if (tag.equalsIgnoreCase("VarArray")) {
            return new VarListElement(ele, root);
        }
        // Returning null rather than throwing lets a group hold tags such as EndPoint that its own
        // code reads.
        return null;
    }
}
