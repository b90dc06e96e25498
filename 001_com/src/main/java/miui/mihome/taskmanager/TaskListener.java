/*
 * Callback interface whose single method, onFrame, receives a TaskInfo.
 */
package miui.mihome.taskmanager;

interface TaskListener {
    void onFrame(TaskInfo taskInfo);
}
