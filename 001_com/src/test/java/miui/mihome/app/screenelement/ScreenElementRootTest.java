/*
 * Builds screen descriptions as XML, loads each from a one-entry zip and checks the runtime:
 * button triggers running commands, variables driven by expressions, a threshold, an animation and
 * an array index, and the expression parser on its own. load writes the manifest to a zip in the
 * cache directory and wraps it in a ResourceManager and ScreenContext. tap sends a down and an up
 * and then idles the main looper so posted command work runs. Variables are read through
 * root.variables, where null means the name was never set.
 */
package miui.mihome.app.screenelement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.Variables;
import miui.mihome.app.screenelement.elements.ScreenElementFactory;
import miui.mihome.app.screenelement.util.ZipResourceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenElementRootTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Rewrites the same screen.zip on each call, so a test reads only its own manifest; load must
     * return true or the test stops here.
     */
    private ScreenElementRoot load(String manifest) throws Exception {
        File file = new File(app.getCacheDir(), "screen.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("manifest.xml"));
            zip.write(manifest.getBytes("UTF-8"));
        }
        ScreenElementRoot root = new ScreenElementRoot(new ScreenContext(app,
                new ResourceManager(new ZipResourceLoader(file.getPath()), 1000L, 1000L), new ScreenElementFactory()));
        assertTrue(root.load());
        return root;
    }

    private void tap(ScreenElementRoot root, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up share time and place, which makes a tap with no movement.
        root.onTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.onTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aButtonRunsTheCommandsOfItsTriggers() throws Exception {
        ScreenElementRoot root = load("<Screen><Text name=\"clock\" text=\"x\"/>"
                + "<Group x=\"100\" y=\"100\"><Button name=\"b\" x=\"0\" y=\"0\" w=\"50\" h=\"50\"><Triggers><Trigger action=\"up\">"
                + "<VariableCommand name=\"count\" expression=\"#count + 1\"/>"
                + "<Command target=\"clock.visibility\" value=\"toggle\"/>"
                + "<IntentCommand action=\"test.BUTTON\" broadcast=\"true\" condition=\"#count &gt; 1\"><Extra name=\"n\" type=\"int\" expression=\"#count\"/></IntentCommand>"
                + "</Trigger></Triggers></Button></Group></Screen>");
        // Outside the group's square from 100 to 150, so the button ignores it and count stays
        // unset.
        tap(root, 20, 20);
        assertNull(root.variables.getNum("count"));
        // Button coordinates are relative to the group: 0 to 50 inside x=100, y=100 covers 100 to
        // 150 on screen.
        tap(root, 120, 120);
        assertEquals(1.0, root.variables.getNum("count"), 0);
        assertFalse(root.findElement("clock").isVisible());
        // Second press: count becomes 2 before the intent command runs, the clock toggles back,
        // and the condition #count > 1 now holds, so exactly one broadcast goes out with n=2.
        tap(root, 120, 120);
        assertTrue(root.findElement("clock").isVisible());
        ArrayList<Intent> sent = new ArrayList<Intent>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("test.BUTTON".equals(i.getAction())) {
                sent.add(i);
            }
        }
        assertEquals(1, sent.size());
        assertEquals(2, sent.get(0).getIntExtra("n", 0));
    }

    @Test
    public void varsFollowTheirExpressionAnimationOrListIndex() throws Exception {
        ScreenElementRoot root = load("<Screen><Var name=\"level\" expression=\"#battery_level * 2\" threshold=\"10\">"
                + "<Trigger><VariableCommand name=\"fired\" expression=\"#fired + 1\"/></Trigger></Var>"
                + "<Var name=\"anim\"><VariableAnimation><AniFrame value=\"0\" time=\"0\"/><AniFrame value=\"100\" time=\"1000\"/></VariableAnimation></Var>"
                + "<VarArray><Vars><Var expression=\"10\"/><Var expression=\"#x * 2\"/></Vars><Items><Item name=\"pick\" index=\"#i\"/></Items></VarArray></Screen>");
        root.variables.putNum("battery_level", 1);
        // level = 1 * 2 = 2; this first value does not run the trigger.
        root.tick(0);
        assertEquals(2.0, root.variables.getNum("level"), 0);
        assertNull(root.variables.getNum("fired"));
        root.variables.putNum("battery_level", 10);
        // level goes from 2 to 20, a change of 18 past the threshold of 10, so the trigger runs
        // once.
        root.tick(0);
        assertEquals(1.0, root.variables.getNum("fired"), 0);
        assertEquals(0.0, root.variables.getNum("level.old_value"), 0);
        // Below the threshold the value is still published, also when it comes back.
        root.variables.putNum("battery_level", 12);
        root.tick(0);
        root.variables.putNum("battery_level", 10);
        root.tick(0);
        // From 20 to 24 and back is a change of 4, under the threshold, yet level still reads the
        // current 20.
        assertEquals(20.0, root.variables.getNum("level"), 0);
        // Index 1.9 selects entry 1, so fractions are cut off: pick follows #x * 2, 3 * 2 = 6,
        // then 4 * 2 = 8 on the next tick.
        root.variables.putNum("i", 1.9);
        root.variables.putNum("x", 3);
        root.tick(0);
        assertEquals(6.0, root.variables.getNum("pick"), 0);
        root.variables.putNum("x", 4);
        root.tick(0);
        assertEquals(8.0, root.variables.getNum("pick"), 0);
        root.variables.putNum("i", 5);
        root.tick(0);
        // Index 5 is past both entries, so pick is cleared to null.
        assertNull(root.variables.getNum("pick"));
        // Back from outside the list, a constant entry is read again.
        root.variables.putNum("i", 0);
        root.tick(0);
        root.variables.putNum("i", 5);
        root.tick(0);
        root.variables.putNum("i", 0);
        root.tick(0);
        assertEquals(10.0, root.variables.getNum("pick"), 0);
        // Reset at 1000 and ticked at 1500: 500 ms into the 0 to 1000 ms animation from 0 to 100
        // gives 50.
        root.findElement("anim").reset(1000);
        root.tick(1500);
        assertEquals(50.0, root.variables.getNum("anim"), 0);
    }

    @Test
    public void expressionsFollowPrecedenceAndTypes() {
        Variables v = new Variables();
        v.putNum("a", 4);
        v.putStr("s", "ab");
        // Multiplication binds tighter: 2 + 4 * 3 = 14.
        assertEquals(14.0, Expression.build("2 + #a * 3").evaluate(v), 0);
        // (2 + 4) * 4 = 24, the double negation cancelling out.
        assertEquals(24.0, Expression.build("(2 + #a) * -(-4)").evaluate(v), 0);
        // 4 % 3 = 1, and a true comparison evaluates to 1.0.
        assertEquals(1.0, Expression.build("#a % 3 == 1").evaluate(v), 0);
        // A variable never put reads as 0.
        assertEquals(0.0, Expression.build("#missing").evaluate(v), 0);
        // @ reads a string variable, + joins text when a side is a string, and 4 is printed
        // without a decimal part.
        assertEquals("ab-4", Expression.build("@s + '-' + #a").evaluateStr(v));
        // 4 / 1.6 = 2.5, printed with its fraction.
        assertEquals("2.5", Expression.build("#a / 1.6").evaluateStr(v));
        // Incomplete or empty input makes build return null instead of throwing.
        assertNull(Expression.build("2 +"));
        assertNull(Expression.build("(1"));
        assertNull(Expression.build(""));
    }
}
