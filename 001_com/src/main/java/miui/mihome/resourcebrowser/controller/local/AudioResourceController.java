/*
 * Builds resources for audio files, but only for files whose measured duration falls inside a
 * configurable window. prepare reads the ringtone type and any limit overrides from the context's
 * extra meta and hands them to setDurationLimits. buildResource then measures each file and
 * delegates to the file-based builder only when the duration fits, adding the duration as extra
 * meta. Until prepare or setDurationLimits runs, the field defaults accept any duration from 0 to
 * Integer.MAX_VALUE.
 */
package miui.mihome.resourcebrowser.controller.local;

import android.util.Log;

import java.io.File;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class AudioResourceController extends FileResourceController {
    private int maxDuration = Integer.MAX_VALUE;
    private int minDuration = 0;
    private int ringtoneType;

    public AudioResourceController(ResourceContext context) {
        super(context);
    }

    @Override
    public void prepare() {
        // The type meta has no default here, so it must be present as an Integer for the cast and
        // unboxing to succeed.
        this.ringtoneType = ((Integer) this.context.getExtraMeta("android.intent.extra.ringtone.TYPE")).intValue();
        Log.i("LocalAudioData", "mRingtoneType : " + this.ringtoneType);
        // For type 2 the defaults give a window of 0 to 5000; for any other type they give 5000 to
        // Integer.MAX_VALUE, so shorter clips are skipped.
        int minLimit = ((Integer) this.context.getExtraMeta("resourcebrowser.RINGTONE_MIN_DURATION_LIMIT", Integer.valueOf(this.ringtoneType == 2 ? 0 : 5000))).intValue();
        int defaultMax = 5000;
        if (this.ringtoneType != 2) {
            defaultMax = Integer.MAX_VALUE;
        }
        int maxLimit = ((Integer) this.context.getExtraMeta("resourcebrowser.RINGTONE_MAX_DURATION_LIMIT", Integer.valueOf(defaultMax))).intValue();
        setDurationLimits(minLimit, maxLimit);
    }

    public void setDurationLimits(int minDuration, int maxDuration) {
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
    }

    private boolean isWithinLimits(long duration) {
        // Both bounds are inclusive, and widening them to long lets them compare directly with the
        // long duration.
        if (((long) this.minDuration) <= duration && duration <= ((long) this.maxDuration)) {
            return true;
        }
        return false;
    }

    @Override
    public Resource buildResource(File file) {
        long duration = ResourceHelper.getAudioDuration(file.getAbsolutePath());
        Resource resource = null;
        // A negative duration is rejected like an out-of-range one, and the method then returns
        // null, so callers must handle a null result.
        if (duration < 0 || !isWithinLimits(duration)) {
            Log.i("LocalAudioData", " path : " + file.getAbsolutePath() + " is not match limitation..");
        } else {
            resource = super.buildResource(file);
            resource.putExtraMeta("duration", String.valueOf(duration));
        }
        return resource;
    }
}
