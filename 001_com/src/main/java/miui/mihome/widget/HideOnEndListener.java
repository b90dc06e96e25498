package miui.mihome.widget;

import android.view.View;

import com.actionbarsherlock.internal.nineoldandroids.a.F;
import com.actionbarsherlock.internal.nineoldandroids.a.e;

class HideOnEndListener extends e {
    final ScreenView panel;

    HideOnEndListener(ScreenView screenView) {
        this.panel = screenView;
    }

    @Override
    public void c(F animator) {
        // INVISIBLE rather than GONE, so the scroll bar keeps its layout space.
        this.panel.scrollBar.setVisibility(View.INVISIBLE);
    }
}
