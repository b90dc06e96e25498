/*
 * Layout params holding a tile's column and row spans for RecommendGridLayout.
 */
package miui.mihome.app.resourcebrowser.recommended;

import android.content.Context;
import android.util.AttributeSet;

public class RecommendGridLayoutParams extends android.view.ViewGroup.MarginLayoutParams
{

    public int heightCount;
    public int widthCount;

    public RecommendGridLayoutParams()
    {
        // The MATCH_PARENT sizes are not used for measuring, because RecommendGridLayout sizes
        // children from the spans.
        super(MATCH_PARENT, MATCH_PARENT);
    }

    public RecommendGridLayoutParams(Context context, AttributeSet attributeSet)
    {
        // Params built from XML attributes leave both spans at 0.
        super(context, attributeSet);
    }

    /**
     * widthCount is the span in columns and heightCount the span in rows.
     */
    public static RecommendGridLayoutParams create(int widthCount, int heightCount)
    {
        RecommendGridLayoutParams params = new RecommendGridLayoutParams();
        params.widthCount = widthCount;
        params.heightCount = heightCount;
        return params;
    }
}
