/*
 * Plain holder grouping pending, running and finished task lists with a start time and elapsed
 * milliseconds.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.util.ArrayList;
import java.util.List;

class TaskInfo {
    public List pendingTasks = new ArrayList();
    public List runningTasks = new ArrayList();
    public List finishedTasks = new ArrayList();
    public long startTime;
    public long elapsedMs;
}
