/*
 * Models one scene screen read from an XML description: its type, index, pixel size, home id,
 * interaction flag and sprites. parse reads the screen's attributes, rejects a screen without a
 * known type, then reads the sprite elements that follow and builds a second list sorted by the
 * IndexComparator. The sprites list keeps file order and is what save writes and scale resizes,
 * while the sorted list sets drawing order. The shared SceneData parses sizes and finds the tags
 * and attributes each sprite is built from.
 */
package com.android.launcher2.upsidescene;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpsideScreen {
	private int homeId;
	private boolean interaction;
	private int mIndex;
	private int mHeight;
	private int mWidth;
	private int mType;
	private LinkedList sprites;
	private LinkedList sortedSprites;
	private final IndexComparator zOrderComparator;
	final SceneData spriteFactory;

	public UpsideScreen(final SceneData spriteFactory) {
		this.spriteFactory = spriteFactory;
		this.homeId = 0;
		this.interaction = false;
		this.zOrderComparator = new IndexComparator(this);
		this.sprites = new LinkedList<Sprite>();
		this.sortedSprites = new LinkedList();
	}

	/**
	 * Rounds the scaled size, e.g. width 720 at scale 1.5 becomes 1080, and passes the same
	 * factors to each sprite; the sorted list holds the same sprite objects, so it needs no
	 * rebuild.
	 */
	public void scale(final float scaleX, final float scaleY) {
		this.mWidth = Math.round(this.mWidth * scaleX);
		this.mHeight = Math.round(this.mHeight * scaleY);
		for(Sprite sprite : (LinkedList<Sprite>) sprites) {
			sprite.setSize(scaleX, scaleY);
		}
	}

	public void save(BufferedWriter bufferedWriter) throws IOException {
		Iterator iterator = sprites.iterator();
		while (iterator.hasNext()) {
			((Sprite) iterator.next()).writeTo(bufferedWriter);
		}
	}

	public boolean parse(XmlPullParser parser, BufferedReader reader, ZipFile zipFile) throws IOException, XmlPullParserException {
		// Attributes are read from last to first; a type other than drift, background, foreground
		// or dock leaves the type unchanged, so a fresh screen fails hasValidType and returns
		// false before any sprite is read.
		int i = -1 + parser.getAttributeCount();
		while (true) {
			if (i < 0) {
				boolean hasValidType = hasValidType();

				if (!hasValidType) {
					return false;
				}

				break;
			}

			String attributeName = parser.getAttributeName(i);
			if ("type".equals(attributeName)) {
				String attributeValue = parser.getAttributeValue(i);
				if (attributeValue.equals("drift")) {
					mType = 1;
				} else if (attributeValue.equals("background")) {
					mType = 2;
				} else if (attributeValue.equals("foreground")) {
					mType = 3;
				} else if (attributeValue.equals("dock")) {
					mType = 4;
				}
			} else if ("index".equals(attributeName)) {
				// Integer.parseInt throws NumberFormatException for a non-numeric index or home
				// value.
				this.mIndex = Integer.parseInt(parser.getAttributeValue(i));
			}

			if ("home".equals(attributeName)) {
				this.homeId = Integer.parseInt(parser.getAttributeValue(i));
			} else if ("width".equals(attributeName)) {
				this.mWidth = this.spriteFactory.parseSize(parser.getAttributeValue(i));
			} else if ("height".equals(attributeName)) {
				this.mHeight = this.spriteFactory.parseSize(parser.getAttributeValue(i));
			} else if ("interaction".equals(attributeName)) {
				// Only the exact string "true" turns interaction on.
				this.interaction = "true".equals(parser.getAttributeValue(i));
			}

			i--;
		}

        // Reads consecutive sprite elements, stopping at the first start tag with another name or
        // when seekStartTag reports no further start tag.
        while (spriteFactory.seekStartTag(parser)) {
            String name = parser.getName().trim();

            Sprite sprite = null;
            if (!"sprite".equals(name)) {
                break;
            }

            String attrType = spriteFactory.findAttribute(parser, "type");
            if ("picture".equals(attrType)) {
                sprite = new ImageElement(spriteFactory);

            } else if ("shortcut".equals(attrType)) {
                sprite = new SpannedItem(spriteFactory, 1);

            } else if ("picture".equals(attrType)) {
                sprite = new ImageElement(spriteFactory);

            } else if ("button".equals(attrType)) {
                sprite = new ButtonSprite(spriteFactory);

            } else if ("widget".equals(attrType)) {
                sprite = new SpannedItem(spriteFactory, 4);
            }

            // Unknown sprite types and sprites whose readFrom fails are skipped.
            if (sprite != null && sprite.readFrom(parser, reader, zipFile)) {
                sprites.add(sprite);
            }
        }

        // A shallow copy, so both lists share the same sprites and only their order differs.
        this.sortedSprites = ((LinkedList) sprites.clone());
        Collections.sort(this.sortedSprites, this.zOrderComparator);
        return true;
	}

	public boolean hasValidType() {
		return mType >= 1 && mType <= 4;
	}

	public String toString() {
		return "Screen:type=" + mType + ",index=" + mIndex + ",width=" + mWidth + ",height=" + mHeight + ",interaction=" + interaction + ",sprites:" + sprites;
	}

	//-----------getters-----------//
	public int getHeight() {
		return mHeight;
	}

	public int getType() {
		return mType;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHomeId() {
		return homeId;
	}

	public Collection getSortedSprites() {
		return sortedSprites;
	}

}
