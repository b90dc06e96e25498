/*
 * Callbacks that ListenerTask forwards from each AsyncTask lifecycle step.
 */
package miui.mihome.task;

public interface TaskListener {
    void onCancelled();

    void onPostExecute(Object result);

    void onPreExecute();

    void onProgressUpdate(Object... values);
}
