/*
 * Serializable data for one recommendation tile: its type, id, title, thumbnail locations and
 * sub-items, with the grid spans inherited from RecommendItemSpan.
 */
package miui.mihome.app.resourcebrowser.recommended;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendItemData extends RecommendItemSpan implements
		Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * In RecommendViewFactory, type 1 inflates a single tile, 2 a list tile, and 0 creates no
	 * view.
	 */
	public int itemType;
	public String type;
	public String itemId;
	public String onlineThumbnail;
	public String localThumbnail;
	public String title;
	public List subItems = new ArrayList();

	@Override
	public String toString() {
		return title;
	}

}
