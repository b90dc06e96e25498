/*
 * A grid entry whose widthCount and heightCount come from GridItem.
 */
package miui.mihome.app.resourcebrowser.recommended;

public class RecommendItemSpan extends miui.mihome.resourcebrowser.view.GridItem {

	public RecommendItemSpan() {

	}
}
