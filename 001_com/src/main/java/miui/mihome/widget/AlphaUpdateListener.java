package miui.mihome.widget;

import com.actionbarsherlock.internal.nineoldandroids.a.A;
import com.actionbarsherlock.internal.nineoldandroids.a.u;

class AlphaUpdateListener implements A {
    final ScreenView panel;

    AlphaUpdateListener(ScreenView screenView) {
        this.panel = screenView;
    }

    @Override
    public void a(u animation) {
        // The animation must produce Float values, or this cast throws.
        float alpha = (Float) animation.getAnimatedValue();
        this.panel.scrollBar.setAlpha(alpha);
    }
}
