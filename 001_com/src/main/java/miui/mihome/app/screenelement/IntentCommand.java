/*
 * Builds a template Intent once from a command tag's attributes and collects its Extra children.
 * Each perform copies the template, fills in the extras from the screen's current variables, and
 * then either sends a broadcast or starts an activity.
 */
package miui.mihome.app.screenelement;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;

/**
 * Starts an activity, or sends a broadcast when broadcast="true", from the attributes action,
 * uri, type, category, package and class, with the Extra children as extras.
 */
class IntentCommand extends ActionCommand {
    private final Intent mIntent = new Intent();
    private final boolean mBroadcast;
    private final ArrayList<CommandElement> mExtras = new ArrayList<CommandElement>();

    public IntentCommand(ScreenElementRoot screen, Element ele) {
        super(screen);
        if (!TextUtils.isEmpty(ele.getAttribute("action"))) {
            mIntent.setAction(ele.getAttribute("action"));
        }
        String uri = ele.getAttribute("uri");
        String type = ele.getAttribute("type");
        // Data and type are set in one call because setting them separately would make each clear
        // the other. Empty attributes become null.
        mIntent.setDataAndType(TextUtils.isEmpty(uri) ? null : Uri.parse(uri), TextUtils.isEmpty(type) ? null : type);
        if (!TextUtils.isEmpty(ele.getAttribute("category"))) {
            mIntent.addCategory(ele.getAttribute("category"));
        }
        String pkg = ele.getAttribute("package");
        String cls = ele.getAttribute("class");
        // With a package but no class, the intent is limited to that package. A class given
        // without a package is ignored.
        if (!TextUtils.isEmpty(pkg)) {
            if (TextUtils.isEmpty(cls)) {
                mIntent.setPackage(pkg);
            } else {
                mIntent.setClassName(pkg, cls);
            }
        }
        // Only the text "true", in any letter case, turns on broadcasting.
        mBroadcast = Boolean.parseBoolean(ele.getAttribute("broadcast"));
        ElementUtils.forEachChildElement(ele, "Extra", new ElementListener(this));
    }

    void addElement(CommandElement extra) {
        mExtras.add(extra);
    }

    @Override
    protected void perform() {
        // Working on a fresh copy keeps one run's extras out of the template and out of later
        // runs.
        Intent intent = new Intent(mIntent);
        for (CommandElement extra : mExtras) {
            extra.putExtra(intent, screen.getContext().mVariables);
        }
        try {
            if (mBroadcast) {
                screen.getContext().mContext.sendBroadcast(intent);
            } else {
                // Starting an activity from a context that is not an activity requires
                // FLAG_ACTIVITY_NEW_TASK, so the flag is always added here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                screen.getContext().mContext.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Log.e("ActionCommand", "IntentCommand: " + e.getMessage());
        }
    }
}
