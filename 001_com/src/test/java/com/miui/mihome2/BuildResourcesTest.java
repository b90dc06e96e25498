/*
 * Checks that R.string.app_name resolves to the same text through Resources and through the app
 * context, and that every id in StyleableIds.ViewPagerAttrs is an attr in the com.miui.mihome2
 * package.
 */
package com.miui.mihome2;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.miui.styleable.StyleableIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource package that aapt builds: the app's strings and the attribute ids pinned by public.xml. */
@RunWith(RobolectricTestRunner.class)
public class BuildResourcesTest {
    @Test
    public void appResourcesAndPinnedAttributesResolve() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals(res.getString(R.string.app_name), RuntimeEnvironment.getApplication().getString(R.string.app_name));
        for (int id : StyleableIds.ViewPagerAttrs) {
            assertEquals("attr", res.getResourceTypeName(id));
            assertEquals("com.miui.mihome2", res.getResourcePackageName(id));
        }
    }
}
