package miui.mihome.t9;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import miui.mihome.t9.index.PinyinIndex;
import miui.mihome.t9.index.PinyinIndexer;
import miui.mihome.t9.index.PinyinToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinyinIndexTest {
    @Test
    public void namesSplitIntoPinyinTokensFromTheShippedIndex() {
        // A polyphone keeps all its readings; the run of other characters stays one token.
        assertArrayEquals(new String[] {"xing", "hang", "heng"},
                PinyinIndex.getInstance(RuntimeEnvironment.getApplication()).getPinyins('行'));
        ArrayList tokens = PinyinIndexer.getInstance(RuntimeEnvironment.getApplication()).tokenize("QQ音乐", false, true);
        assertEquals(3, tokens.size());
        assertEquals("QQ", ((PinyinToken) tokens.get(0)).source);
        assertEquals("yin", ((PinyinToken) tokens.get(1)).name);
        assertEquals(2, ((PinyinToken) tokens.get(2)).type);
        // In zhuyin mode the reading becomes the letters that the T9 keys carry.
        assertEquals("ㄧㄣ", PinyinIndexer.convertPinyin("yin", new StringBuilder()).toString());
        assertEquals("ㄓ", PinyinIndexer.convertPinyin("zhi", new StringBuilder()).toString());
    }
}
