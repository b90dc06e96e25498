/*
 * Fakes a mail app running in the background, then drives the launcher's task manager and the
 * clear broadcast. runMailInTheBackground runs before anything else in each test: it installs the
 * app, gives its activity its own process, and puts it in the recent tasks and running processes
 * of the shadowed ActivityManager. Both tests read the outcome through getBackgroundPackage, which
 * reports the package last passed to killBackgroundProcesses.
 */
package miui.mihome.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherTest;
import com.miui.mihome2.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The task manager over the home screen: the other apps that run, and the clear button that stops them. */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
    /**
     * Looked up by the literal activity service name; its shadow holds the fake tasks and
     * processes.
     */
    private final ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService("activity");

    @Test
    public void showsRunningAppsAndTheClearButtonStopsThem() throws Exception {
        runMailInTheBackground();
        Launcher launcher = LauncherTest.start();
        launcher.showTaskManager();
        LauncherTest.idle();
        TaskManagerView view = (TaskManagerView) launcher.getDragLayer().findViewById(R.id.taskManagerView).getParent();
        // One screen only: the launcher's own task is left out and only mail remains.
        assertEquals(1, view.tasksView.getScreenCount());
        assertNotNull(LauncherTest.find(view.tasksView, "Mail"));
        // the first guide takes touches, and a press on the screen it points at dismisses it
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View window = guide.getContentView().getRootView();
        // Zero means FLAG_NOT_TOUCHABLE is unset, so the guide window takes touches.
        assertEquals(0, ((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        int[] anchor = new int[2];
        view.tasksView.getScreenView(0).getLocationInWindow(anchor);
        // A press one pixel inside the top-left corner of the first task screen, with zero down
        // and event times and no meta state.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, anchor[0] + 1, anchor[1] + 1, 0));
        assertFalse(guide.isShowing());

        view.findViewById(R.id.clearButton).performClick();
        LauncherTest.idle();
        assertEquals("com.example.mail", shadowOf(am).getBackgroundPackage());
        // After clearing, no view labelled Mail remains in the tasks view.
        assertNull(LauncherTest.find(view.tasksView, "Mail"));
    }

    @Test
    public void theMemoryCleanBroadcastStopsThemToo() throws Exception {
        runMailInTheBackground();
        // setPackage limits the broadcast to this app's own receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.mihome.taskmanager.Clear")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        LauncherTest.idle();
        assertEquals("com.example.mail", shadowOf(am).getBackgroundPackage());
    }

    /** The mail app runs in its own process, behind the front task (the home screen), which is left out. */
    private void runMailInTheBackground() throws Exception {
        new LauncherTest().addApp("com.example.mail", "Mail");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The process name set on the app's first activity matches the running process listed
        // below.
        shadowOf(pm).getInternalMutablePackageInfo("com.example.mail").activities[0].processName = "com.example.mail";
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        shadowOf(am).setRecentTasks(Arrays.asList(task(1, new ComponentName(RuntimeEnvironment.getApplication(), Launcher.class)), task(2, mail)));
        // Process com.example.mail, with pid 1234, runs that one package.
        shadowOf(am).setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo("com.example.mail", 1234, new String[] {"com.example.mail"})));
    }

    private static ActivityManager.RecentTaskInfo task(int id, ComponentName component) {
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        // Only the id and base intent are set, and the intent's component names the task's app.
        info.id = id;
        info.baseIntent = new Intent(Intent.ACTION_MAIN).setComponent(component);
        return info;
    }
}
