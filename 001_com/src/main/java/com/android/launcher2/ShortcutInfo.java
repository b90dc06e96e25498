/*
 * Describes a launcher shortcut or application item: its launch intent, title, icon and an
 * optional stored package name. An item is filled either from a database cursor by load or from a
 * resolved activity by the constructor, and is written back through writeToValues. It is bound to
 * one icon view and parent at a time. loadIcon fetches a missing icon from IconCache, and
 * loadContactShortcut builds a framed contact photo icon and title.
 */
package com.android.launcher2;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.ViewGroup;

import com.miui.home.util.CommonUtils;
import com.miui.home.config.UserPreferenceManager;
import com.miui.mihome2.R;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;

import miui.mihome.content.graphics.BitmapScaler;

public class ShortcutInfo extends ItemInfo {
  protected Drawable mIcon;
  /**
   * Bitmap of the icon that loadIcon found already set on entry; getBitmap2 returns it.
   */
  private Bitmap iconBitmap;

  private boolean loaded;

  public Intent intent;
  public int iconType;
  public CharSequence title;
  public boolean customIcon;
  public int titleResId;
  public int mIconId;
  boolean hasIconResource;
  
  /**
   * Package name read from cursor column 5 or set directly; it is used instead of the intent's
   * component when usesStoredPackage is true.
   */
  private String packageNameOverride;

  /**
   * Icon view and its parent recorded by bindView; getViewFor returns the icon only for that same
   * parent.
   */
  private ShortcutIcon shortcutIcon;
  private ViewGroup iconParent;
  public Intent.ShortcutIconResource iconResource;

  public ShortcutInfo() {
    // The item starts with itemType 1, and setActivity changes it to 0.
    itemType = 1;
  }

  @Override
  public void load(Cursor paramcursor) {
    super.load(paramcursor);
    // Title (column 2) and intent (column 1) are read only when still unset, so values set before
    // load are kept.
    if (title == null) {
        title = paramcursor.getString(2);
    }

    try {
        if (intent == null) {
            intent = Intent.parseUri(paramcursor.getString(1), 0);
        }
    } catch (URISyntaxException e) {
        e.printStackTrace();
    }

    // The stored package is always overwritten from column 5.
    packageNameOverride = paramcursor.getString(5);
  }

  ShortcutInfo(Context context, ResolveInfo resInfo) {
    Object localObject = new ComponentName(resInfo.activityInfo.applicationInfo.packageName, resInfo.activityInfo.name);
    // The new item gets container -1, and setActivity gives it an activity launch intent and
    // itemType 0.
    container = -1L;
    setActivity((ComponentName) localObject, 270532608);
    // The title is cached under a key joining the package and activity names. On a miss, the
    // activity label is loaded from the package manager and saved, so later items reuse it.
    localObject = CommonUtils.concatWithHash(resInfo.activityInfo.packageName, resInfo.activityInfo.name);
    String desc = UserPreferenceManager.getAppTitle(context, (String) localObject);
    if (desc == null) {
        desc = resInfo.activityInfo.loadLabel(context.getPackageManager()).toString();
        UserPreferenceManager.saveAppTitle(context, (String) localObject, desc);
    }
    title = desc;
  }

  public void setIcon(Drawable icon) {
    mIcon = icon;
  }

  public Drawable loadIcon(Context context, IconCache iconCache) {
    Drawable oldIcon = mIcon;

    // An icon already set is returned as is. Only a missing one is fetched: from the icon pack by
    // stored package, or from IconCache by intent and item type.
    if (mIcon == null) {
        if (usesStoredPackage()) {
            mIcon = iconCache.getIconPackIcon(getPackageName());
        } else {
            mIcon = iconCache.getIcon(intent, itemType);
        }
    }

    // A failed fetch leaves mIcon as it was before the call.
    if (mIcon == null) {
    	mIcon = oldIcon;
    }

    // iconBitmap follows the icon held on entry, so a call that fetches a new icon does not update
    // it.
    if (oldIcon instanceof BitmapDrawable) {
    	iconBitmap = ((BitmapDrawable) oldIcon).getBitmap();
    }

    return mIcon;
  }

  public Bitmap getBitmap2() {
    return iconBitmap;
  }

  public String getPackageName() {
    String name = null;

    // The stored package comes first, then the intent component's package; the result is null when
    // neither applies, such as for an intent with no component.
    if (usesStoredPackage()) {
        name = packageNameOverride;
    } else if (intent != null) {
        ComponentName name2 = intent.getComponent();
        if (name2 != null) {
            name = name2.getPackageName();
        }
    }
    return name;
  }

  public void setPackageName(String pkgName) {
	packageNameOverride = pkgName;
  }

  public String getClassName() {
    String name = null;

    if (intent != null) {
        ComponentName name2 = intent.getComponent();
        if (name2 != null) {
            name = name2.getClassName();
        }
    }

    return name;
  }

  @Override
  public boolean hasOwnIcon() {
    // iconType 2 also counts as having its own icon.
    boolean isApp = super.hasOwnIcon();
    return isApp || (iconType == 2);
  }

  public void grayscaleIcon(Context context) {
    // Only an existing icon that is not the item's own is replaced, using the package variant of
    // BitmapScaler when the stored package is in use.
    if (mIcon != null && !hasOwnIcon()) {
        if (usesStoredPackage()) {
            mIcon = BitmapScaler.scalePackageIcon(mIcon);
        } else {
            mIcon = BitmapScaler.scale(mIcon);
        }
    }
  }

  public final void setActivity(ComponentName componentName, int launchFlags) {
    // Replaces any existing intent along with all its flags.
    intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    intent.setComponent(componentName);
    this.intent.setFlags(launchFlags);
    itemType = 0;
  }

  @Override
  public void writeToValues(ContentValues values) {
    Bitmap bitmap = null;

    super.writeToValues(values);
    values.put("title", title != null ? title.toString() : null);
    values.put("intent", intent != null ? intent.toUri(0) : null);
    values.put("iconType", Integer.valueOf(iconType));

    // The bitmap is taken straight from a BitmapDrawable; otherwise it is rendered from the
    // drawable.
    if (mIcon instanceof BitmapDrawable) {
        bitmap = ((BitmapDrawable) mIcon).getBitmap();
    }

    if (bitmap == null) {
        bitmap = Utilities.renderDrawableToBitmap(mIcon);
    }

    // iconType 1 always stores the bitmap. iconType 0 stores it only for a resource icon that is
    // not custom, and also stores the resource's package and name when known.
    if (1 == iconType) {
        this.writeBitmap(values, bitmap);
    } else if (iconType == 0) {
        if ((hasIconResource) && (!customIcon)) {
            this.writeBitmap(values, bitmap);
        }

        if (iconResource != null) {
            values.put("iconPackage", iconResource.packageName);
            values.put("iconResource", iconResource.resourceName);
        }

    }

    // For itemType 0, iconPackage is then overwritten with the component's package; with no intent
    // or component, an error is logged and any earlier iconPackage stays.
    if (itemType == 0) {
        if ((intent == null) || (intent.getComponent() == null)) {
            Log.e("MiHomeLog-ShortcutInfo", "Application shortcut's intent or component is null");
        } else {
            values.put("iconPackage", intent.getComponent().getPackageName());
        }
    }
  }

  public void loadContactShortcut(Context context) {
    Bitmap bitmap = null;
    ContentResolver contentResolver = context.getContentResolver();
    // intent must be set, since its data URI is resolved to a contact. A failed lookup gives the
    // invalid-contact title and the default picture.
    Uri uri = ContactsContract.Contacts.lookupContact(contentResolver,
            intent.getData());
    Cursor cursor = null;
    if (uri != null) {
        try {
            // The first query reads the display name; the cursor is closed in finally even if
            // reading throws.
            cursor = contentResolver.query(uri, new String[] { "display_name" }, null, null,
                    null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                title = cursor.getString(0);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        try {
            // The second query reads the photo blob; a missing or undecodable photo leaves bitmap
            // null, so the default picture is used below.
            cursor = contentResolver.query(Uri.withAppendedPath(uri,
                    ContactsContract.Contacts.Photo.CONTENT_DIRECTORY), new String[] { "data15" },
                    null, null, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                byte[] photo = cursor.getBlob(0);
                bitmap = photo != null ? BitmapFactory.decodeByteArray(photo, 0, photo.length, null) : null;
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    } else {
        title = context.getResources().getText(
                R.string.invalid_contact_shortcut);
    }

    if (bitmap == null) {
        bitmap = Utilities.renderDrawableToBitmap(context.getResources().getDrawable(
                R.drawable.ic_contact_list_picture));
    }

    Drawable cover = context.getResources().getDrawable(
            R.drawable.contact_shortcut_cover);
    // The result takes the cover's intrinsic size, and the photo fills the area inside the cover's
    // padding.
    int width = cover.getIntrinsicWidth();
    int height = cover.getIntrinsicHeight();
    cover.setBounds(0, 0, width, height);

    Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(resultBitmap);
    Rect padding = new Rect();
    cover.getPadding(padding);
    int photoWidth = width - padding.left - padding.right;
    int photoHeight = height - padding.top - padding.bottom;
    int bitmapWidth = bitmap.getWidth();
    int bitmapHeight = bitmap.getHeight();
    float ratioWidth = (float) bitmapWidth / photoWidth;
    float ratioHeight = (float) bitmapHeight / photoHeight;
    // Center-crop: the smaller ratio trims the longer side equally at both ends. E.g. a 200x100
    // photo for a 50x50 area gives ratios 4 and 2, so ratio 2, left 50 and top 0, and the middle
    // 100x100 is drawn.
    float ratio = Math.min(ratioWidth, ratioHeight);
    int left = (int) ((bitmapWidth - ratio * photoWidth) / 2.0F);
    int top = (int) ((bitmapHeight - ratio * photoHeight) / 2.0F);
    Rect src = new Rect(left, top, bitmapWidth - left, bitmapHeight - top);
    Rect dst = new Rect(padding.left, padding.top, photoWidth + padding.left, photoHeight
            + padding.top);
    canvas.drawBitmap(bitmap, src, dst, null);
    // The cover is drawn after the photo, so it frames the photo from on top.
    cover.draw(canvas);
    mIcon = new BitmapDrawable(context.getResources(), resultBitmap);
  }

  @Override
  public String toString() {
    return "ShortcutInfo(title=" + title + ", id = " + id + ")";
  }

  public void bindView(ShortcutIcon shortcutIcon, ViewGroup workspace) {
    // A null parent also clears the icon, so getViewFor(null) returns null.
    if (workspace == null) {
      this.shortcutIcon = null;
    } else {
      this.shortcutIcon = shortcutIcon;
    }
    iconParent = workspace;
  }
  
  public ShortcutIcon getViewFor(ViewGroup parent) {
    // Parents are compared by reference; only the exact parent passed to bindView gets the icon.
    if (parent == iconParent) {
        return shortcutIcon;
    }
    
    return null;
  }

  /** The folder's own button that opens the apps picker (FolderFactory.createEditIconItem). */
  /** A shortcut keeps its own title; an application's title is read from its component. */
  public boolean hasBoundComponent() {
    return isShortcut() || intent == null;
  }

  /** A shortcut to a whole package, with no component named in its intent. */
  public boolean isPackageShortcut() {
    return intent != null && intent.getComponent() == null;
  }

  public boolean isAppsSelectButton() {
    return iconType == 8;
  }

  public ShortcutIcon getShortcutIcon() {
      return shortcutIcon;
  }
  
  public ShortcutInfo getTaggedInfo() {
      if (shortcutIcon != null) {
          // The icon's tag is cast to ShortcutInfo; the result is null when no icon is bound.
          return (ShortcutInfo)shortcutIcon.getTag();
      }
      return null;
  }
  
  public boolean isLoaded() {
    return loaded;
  }
  
  public static void sortList(List list) {
    // Sorts the given list in place with TrimmedTitleComparator.
    Collections.sort(list, new TrimmedTitleComparator());
  }
}
