package miui.mihome.content.progress;

/**
 * Told how far a long job has come: its size first, then each count done, then its end.
 */
public interface ProgressListener {
    void onStart(int max);

    void onProgress(int progress);

    void onComplete();
}
