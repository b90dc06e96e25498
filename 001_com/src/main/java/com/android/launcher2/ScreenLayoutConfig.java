/*
 * Derives the launcher's home-screen grid and its sizing resources from the display, the device
 * model and a saved preference, and keeps them in static fields that the rest of the launcher
 * reads. initialize is the entry point. It measures the screen and picks the column and row counts
 * from integer resources, a per-model screen-size table and the saved preference. It then calls
 * loadLayoutResources to choose dimension resource IDs for that grid and size, and finally turns
 * some of them into pixels and derives padding, gaps and ratios. The chosen grid also names the
 * database file and the default workspace XML resource. Most getters return R.dimen IDs rather
 * than pixels, and every field keeps its initial default until initialize has run.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import com.android.launcher2.gadget.GadgetUtils;
import com.miui.home.util.AppPreferenceStore;
import com.miui.log.Logger;
import com.miui.mihome2.R;

import java.util.HashMap;
import java.util.Locale;

public class ScreenLayoutConfig {

    /**
     * The class is used only through static members, so its state is shared by the whole process
     * and each initialize call overwrites what an earlier call stored.
     */
    private ScreenLayoutConfig() {
    }

    /**
     * This field holds an R.dimen resource ID chosen by loadLayoutResources, not a pixel size. The
     * hotseat, folder preview, clear button, widget padding, seek bar, margin, title padding and
     * multi-select fields below work the same way, so callers must resolve them with
     * Resources.getDimensionPixelSize.
     */
    private static int workspacePaddingTop;

    private static int hotseatsPaddingSide;

    private static int hotseatsPaddingTop;

    private static int hotseatsPaddingBottom;

    private static int folderPreviewWidth;

    private static int folderPreviewHeight;

    private static int clearButtonWidth;

    private static int clearButtonHeight;

    /**
     * Pixel length of the shorter display side, taken from DisplayMetrics whatever the current
     * orientation. The fittable-column count, side padding, cell gap and the low-density screen
     * checks all measure against this value, so it must be set before loadLayoutResources runs.
     */
    private static int screenShortSide;

    private static int screenLongSide;

    /**
     * The four widget resource-ID fields are picked per grid and screen size in
     * loadLayoutResources. initialize resolves them into the widget pixel fields further down.
     */
    private static int widgetMinWidthRes;

    private static int widgetMinHeightRes;

    private static int widgetMeasureWidthRes;

    private static int widgetMeasureHeightRes;

    private static int widgetPaddingTop;

    private static int widgetPaddingBottom;

    /**
     * Resource ID of the hotseat height. In one override branch of loadLayoutResources it is also
     * copied into workspaceMarginBottom, so both getters then resolve to the same dimension.
     */
    private static int hotseatsHeight;

    private static int seekBarHeight;

    private static int workspaceMarginBottom;

    private static int clearButtonTitlePaddingTop;

    private static int cellPaddingBottomMin;

    /**
     * initialize stores the raw display densityDpi here, but setDensity can replace it with a
     * bucketed 240, 320 or 480. Whichever of the two ran last decides what getDensityDpi returns.
     */
    private static int densityDpi;

    private static int multiSelectContainerHeight;

    /**
     * The value -1 marks "not yet initialized". initialize reads config_icon_width here and may
     * replace it with a square, device-specific size when the DeviceModelUtils legacy-device check
     * passes.
     */
    private static int iconWidth = -1;

    private static int iconHeight = -1;

    /**
     * Stays -1 until initialize runs. Afterwards it is at least 2, because each resource read
     * passes through Math.max(2, …) and a saved preference below 2 is reset to 4x4. That keeps the
     * divisions by cellCountX and cellCountX - 1 in initialize away from zero.
     */
    private static int cellCountX = -1;

    private static int cellCountY = -1;

    /**
     * A public, mutable pixel width of one cell, set by loadLayoutResources from whichever
     * dimension branch is applied last. initialize reads it right after that call to centre cells
     * inside their columns.
     */
    public static int cellWidth = -1;

    public static int cellHeight = -1;

    /**
     * Derived in initialize from the short side and the icon width. It stays -1 until then.
     */
    private static int fittableColumns = -1;

    /**
     * Horizontal pixel gap between neighbouring cells. It is computed in initialize after
     * workspaceSidePadding, because the padding is subtracted from the screen width first.
     */
    private static int cellGapX;

    private static int iconTitlePaddingBottom;

    private static int statusBarHeight;

    /**
     * Scales the base widget cell size to the widget size chosen for this grid. It is forced to
     * 1.0 on screens over 7 inches.
     */
    private static float cellWidthRatio;

    private static float cellHeightRatio;

    /**
     * The SQLite file name that goes with the current grid, built by buildDatabaseName so that
     * each grid size gets its own file.
     */
    private static String databaseName;

    /**
     * The R.xml ID of the default workspace layout for the current grid. If the per-grid resource
     * cannot be found, it falls back to default_workspace_none.
     */
    private static int defaultWorkspaceResId;

    /**
     * Ends up as a package-qualified "package:xml/name" string, because initialize qualifies it in
     * place after building the custom path from the bare name.
     */
    private static String workspaceResName;

    private static String customWorkspacePath;

    /**
     * Pixel padding on each side of the workspace. It is made from the hotseat side padding plus
     * half of the slack left when a cell is narrower than its column.
     */
    private static int workspaceSidePadding;

    /**
     * Divisor for toCellSpanX. It is 0 until initialize resolves it, and an integer division by
     * that 0 throws ArithmeticException, so span conversion needs initialize first.
     */
    private static int widgetMeasureWidthPx;

    private static int widgetMeasureHeightPx;

    private static int widgetMinWidthPx;

    private static int widgetMinHeightPx;

    /**
     * Resource ID of the cell's bottom padding. It is reset to the general value on each
     * loadLayoutResources call and switched to the 4x4 variant only for layout index 0.
     */
    private static int cellPaddingBottomRes;

    /**
     * Pixel value of cellPaddingBottomRes, resolved at the end of initialize after
     * loadLayoutResources has picked the ID.
     */
    private static int cellPaddingBottomPx;

    /**
     * A raw HashMap from a model string to a diagonal size in inches. getScreenSizeInches casts
     * each result back to Float and treats a missing key as 0.0. A later put with the same key
     * would replace the earlier value.
     */
    private static HashMap screenSizeByModel = new HashMap();

    static {
        // The table is filled once, when the class loads, before any method can read it. Each
        // entry is a literal model string paired with its screen diagonal in inches.
        screenSizeByModel.put("gt-i9300", 4.8f);
        screenSizeByModel.put("gt-i9500", 5.0f);
        screenSizeByModel.put("gt-n7100", 5.5f);
        screenSizeByModel.put("m040", 4.4f);
        screenSizeByModel.put("huawei g750-t01", 5.5f);
        screenSizeByModel.put("coolpad 8297", 5.0f);
        screenSizeByModel.put("h30-u10", 5.0f);
        screenSizeByModel.put("sm-n9005", 5.7f);
        screenSizeByModel.put("nexus 5", 4.95f);
        screenSizeByModel.put("nx403a", 4.7f);
        screenSizeByModel.put("m353", 5.1f);
        screenSizeByModel.put("huawei c8815", 5.0f);
        screenSizeByModel.put("m351", 5.1f);
        screenSizeByModel.put("gt-i9100", 4.3f);
        screenSizeByModel.put("huawei c8813q", 4.5f);
        screenSizeByModel.put("h30-t00", 5.0f);
        screenSizeByModel.put("sm-n9006", 5.7f);
        screenSizeByModel.put("sm-n9009", 5.7f);
        screenSizeByModel.put("coolpad 8720l", 5.0f);
        screenSizeByModel.put("sm-n900", 5.7f);
        screenSizeByModel.put("huawei y511-t00", 4.5f);
        screenSizeByModel.put("mi 2", 4.3f);
        screenSizeByModel.put("u9180", 5.0f);
        screenSizeByModel.put("lenovo a820t", 4.5f);
        screenSizeByModel.put("sm-n9002", 5.7f);
        screenSizeByModel.put("nexus 4", 4.7f);
        screenSizeByModel.put("huawei a199", 5.0f);
        screenSizeByModel.put("lg-d802", 5.2f);
        screenSizeByModel.put("huawei c8816", 5.0f);
        screenSizeByModel.put("sm-n9008v", 5.7f);
        screenSizeByModel.put("sch-i959", 5.0f);
        screenSizeByModel.put("m045", 4.4f);
        screenSizeByModel.put("gt-n7102", 5.5f);
        screenSizeByModel.put("huawei c8813", 4.5f);
        screenSizeByModel.put("huawei g750-t00", 5.5f);
        screenSizeByModel.put("mi 2s", 4.3f);
        screenSizeByModel.put("huawei p6-c00", 4.7f);
        screenSizeByModel.put("2013022", 4.7f);
        screenSizeByModel.put("gt-i9508", 5.0f);
        screenSizeByModel.put("lenovo a788t", 5.0f);
        screenSizeByModel.put("h30-t10", 5.0f);
        screenSizeByModel.put("coolpad 5950", 5.5f);
        screenSizeByModel.put("vivo x3t", 5.0f);
        screenSizeByModel.put("coolpad8720q", 5.0f);
        screenSizeByModel.put("gt-i9502", 5.0f);
        screenSizeByModel.put("m355", 5.1f);
        screenSizeByModel.put("lenovo a630t", 4.5f);
        screenSizeByModel.put("htc one x", 4.7f);
        screenSizeByModel.put("zte grand s ii lte", 5.5f);
        screenSizeByModel.put("huawei t8951", 4.5f);
        screenSizeByModel.put("blade", 4.5f);
        screenSizeByModel.put("sm-n9008", 5.7f);
        screenSizeByModel.put("gt-i9308", 4.8f);
        screenSizeByModel.put("gt-i9505", 5.0f);
        screenSizeByModel.put("gt-i8552", 4.7f);
        screenSizeByModel.put("sch-n719", 5.5f);
        screenSizeByModel.put("k-touch t619+", 4.5f);
        screenSizeByModel.put("huawei p6-t00", 4.7f);
        screenSizeByModel.put("huawei y310-5000", 4.5f);
        screenSizeByModel.put("nexus 7", 7.0f);
        screenSizeByModel.put("gt-n7000", 5.3f);
        screenSizeByModel.put("huawei u9508", 4.5f);
        screenSizeByModel.put("x909", 5.0f);
        screenSizeByModel.put("8085", 4.7f);
        screenSizeByModel.put("mi 2a", 4.5f);
        screenSizeByModel.put("htc 802d", 4.7f);
        screenSizeByModel.put("zte u817", 4.5f);
        screenSizeByModel.put("huawei b199", 5.5f);
        screenSizeByModel.put("gt-n7108", 5.5f);
        screenSizeByModel.put("zte u950", 4.3f);
        screenSizeByModel.put("zte u930", 4.5f);
        screenSizeByModel.put("htc 802w", 4.7f);
        screenSizeByModel.put("m3", 5.0f);
        screenSizeByModel.put("a0001", 5.5f);
        screenSizeByModel.put("lenovo a850", 5.5f);
        screenSizeByModel.put("galaxy nexus", 4.65f);
        screenSizeByModel.put("huawei g520-0000", 4.5f);
        screenSizeByModel.put("zte u930hd", 4.5f);
        screenSizeByModel.put("m356", 5.1f);
        screenSizeByModel.put("huawei g610-u00", 5.0f);
        screenSizeByModel.put("mediapad x1 7.0", 7.0f);
        screenSizeByModel.put("lt26i", 4.3f);
        screenSizeByModel.put("lenovo a670t", 4.5f);
        screenSizeByModel.put("c6603", 5.0f);
        screenSizeByModel.put("lenovo a820", 4.5f);
        screenSizeByModel.put("coolpad7295", 5.0f);
        screenSizeByModel.put("c6903", 5.0f);
        screenSizeByModel.put("8720", 5.0f);
        screenSizeByModel.put("htc d816w", 5.5f);
        screenSizeByModel.put("coolpad 8297w", 5.0f);
        screenSizeByModel.put("coolpad 9976a", 7.0f);
        screenSizeByModel.put("gt-i9100g", 4.3f);
        screenSizeByModel.put("coolpad 8079", 4.5f);
        screenSizeByModel.put("coolpad 5891", 5.0f);
        screenSizeByModel.put("gt-i8268", 4.3f);
        screenSizeByModel.put("vivo xplay", 5.7f);
        screenSizeByModel.put("huawei g610-t11", 5.0f);
        screenSizeByModel.put("coolpad 5890", 4.5f);
        screenSizeByModel.put("lenovo k910", 5.5f);
        screenSizeByModel.put("nibiru h1",5.0f);
        screenSizeByModel.put("htc sensation xl with beats audio x315e",4.7f);
        screenSizeByModel.put("x9007",5.5f);
        screenSizeByModel.put("lenovo s880i", 5.0f);
        screenSizeByModel.put("huawei p6-u06", 4.7f);
        screenSizeByModel.put("huawei y210-2010", 5.0f);
        screenSizeByModel.put("coolpad 7296", 5.5f);
        screenSizeByModel.put("u51gt-w", 7.0f);
        screenSizeByModel.put("nx40x", 4.7f);
        screenSizeByModel.put("amoi n820", 4.5f);
        screenSizeByModel.put("lenovo a658t",5f);
        screenSizeByModel.put("vivo x510t",5.7f);
        screenSizeByModel.put("zte n881e",4.5f);
        screenSizeByModel.put("vivo xplay3s", 6.00f);
        screenSizeByModel.put("vivo x520l", 6.00f);
        screenSizeByModel.put("lenovo k860i",5.0f);
        screenSizeByModel.put("x909t",5.0f);
        screenSizeByModel.put("a1_07",7.0f);
        screenSizeByModel.put("huawei y210-0010",5.0f);
        screenSizeByModel.put("huawei g520-5000",4.5f);
        screenSizeByModel.put("huawei g606-t00",5.0f);
        screenSizeByModel.put("zte n909",4.5f);
        screenSizeByModel.put("htc one", 5.4f);
        screenSizeByModel.put("gt-i8262d", 4.3f);
        screenSizeByModel.put("w9",5.7f);
        screenSizeByModel.put("k-touch t760",4.5f);
        screenSizeByModel.put("lenovo s868t",5f);
        screenSizeByModel.put("lenovo a798t",4.5f);
        screenSizeByModel.put("gt-n7105",5.5f);
        screenSizeByModel.put("huawei y310-t10",4.5f);
        screenSizeByModel.put("gt-i9220", 5.3f);
        screenSizeByModel.put("infocus m310",4.7f);
        screenSizeByModel.put("huawei c8813d",4.5f);
        screenSizeByModel.put("k-touch tou ch3",5.0f);
        screenSizeByModel.put("zte u819",4.5f);
        screenSizeByModel.put("htc 802t",4.7f);
        screenSizeByModel.put("coolpad 7295c",5.0f);
        screenSizeByModel.put("zte u956",5.0f);
        screenSizeByModel.put("lt26ii", 4.3f);
        screenSizeByModel.put("shv-e120l", 4.65f);
        screenSizeByModel.put("coolpad 7290",4.5f);
        screenSizeByModel.put("huawei g520-t10",4.5f);
        screenSizeByModel.put("s39h",5.0f);
        screenSizeByModel.put("sch-i879",5.0f);
        screenSizeByModel.put("8190",4.5f);
        screenSizeByModel.put("8190q",4.5f);
        screenSizeByModel.put("huawei g700-u00",4.7f);
        screenSizeByModel.put("coolpad 7269",4.5f);
        screenSizeByModel.put("vivo y15t",4.5f);
        screenSizeByModel.put("gt-i9152",5.8f);
        screenSizeByModel.put("lenovo s890",5.0f);
        screenSizeByModel.put("lenovo p770",4.5f);
        screenSizeByModel.put("zte v967s",5f);
        screenSizeByModel.put("lenovo s899t",4.5f);
        screenSizeByModel.put("gt-i9082",5.0f);
        screenSizeByModel.put("coolpad 8705",4.7f);
        screenSizeByModel.put("lenovo a708t",5.5f);
        screenSizeByModel.put("v9",4.5f);
        screenSizeByModel.put("gn708w",4.5f);
        screenSizeByModel.put("htc t528t",4.3f);
        screenSizeByModel.put("zte v975",5f);
        screenSizeByModel.put("gt-i9200", 6.3f);
        screenSizeByModel.put("xt1032",4.5f);
        screenSizeByModel.put("custom version", 4.5f);
        screenSizeByModel.put("l39h",5.0f);
        screenSizeByModel.put("huawei c8812e",4.5f);
        screenSizeByModel.put("coolpad 7270",5.0f);
        screenSizeByModel.put("la2-t",5.0f);
        screenSizeByModel.put("coolpad 8089",5.0f);
        screenSizeByModel.put("htc one (2013)",4.7f);
        screenSizeByModel.put("htc 801e",4.7f);
        screenSizeByModel.put("htc m7",4.7f);
        screenSizeByModel.put("la-q1",4.7f);
        screenSizeByModel.put("s880",5.0f);
        screenSizeByModel.put("vivo x1st",4.7f);
        screenSizeByModel.put("sch-i869",4.66f);
        screenSizeByModel.put("umi3",5.0f);
        screenSizeByModel.put("htc d816t",5.5f);
        screenSizeByModel.put("coolpad 5951",5.5f);
        screenSizeByModel.put("huawei g610-c00",5.0f);
        screenSizeByModel.put("xt910",4.3f);
        screenSizeByModel.put("zte u879",5.0f);
        screenSizeByModel.put("coolpad 7295a",5.0f);
        screenSizeByModel.put("iocean x7",5.0f);
        screenSizeByModel.put("gt-i8558",4.7f);
        screenSizeByModel.put("k-touch u6",4.5f);
        screenSizeByModel.put("r815t",4.3f);
        screenSizeByModel.put("optimus 2x",4.7f);
        screenSizeByModel.put("mt917",4.5f);
        screenSizeByModel.put("coolpad8198t",5.0f);
        screenSizeByModel.put("u51gt_c4",7.0f);
        screenSizeByModel.put("zte n986",5.0f);
        screenSizeByModel.put("vivo y17t",4.7f);
        screenSizeByModel.put("gt-i9305",4.8f);
        screenSizeByModel.put("coolpad8295m",5.0f);
        screenSizeByModel.put("lenovo k900",5.5f);
        screenSizeByModel.put("mi 2sc",4.3f);
        screenSizeByModel.put("r809t",4.7f);
        screenSizeByModel.put("sch-i829",4.3f);
        screenSizeByModel.put("u705t",4.5f);
        screenSizeByModel.put("sm-g7106",5.25f);
        screenSizeByModel.put("t29",4.5f);
        screenSizeByModel.put("l36h",5.0f);
        screenSizeByModel.put("tcl s820",4.7f);
        screenSizeByModel.put("lenovo s720",4.5f);
        screenSizeByModel.put("huawei hn3-u01",4.7f);
        screenSizeByModel.put("coolpad 8730l",5.5f);
        screenSizeByModel.put("huawei c8813dq",4.5f);
        screenSizeByModel.put("lenovo s898t",5.3f);
        screenSizeByModel.put("htc sensation xe with beats audio z715e",4.3f);
        screenSizeByModel.put("huawei t8950",4.5f);
        screenSizeByModel.put("lenovo a398t",4.5f);
        screenSizeByModel.put("x907",4.3f);
        screenSizeByModel.put("r827t",4.7f);
        screenSizeByModel.put("tcl s950",5.0f);
        screenSizeByModel.put("gn9000",5.0f);
        screenSizeByModel.put("shv-e160l",5.3f);
        screenSizeByModel.put("lenovo p780",5.0f);
        screenSizeByModel.put("coolpad8750",5.5f);
        screenSizeByModel.put("lenovo a586",4.5f);
        screenSizeByModel.put("vivo y19t",4.5f);
        screenSizeByModel.put("zte g717c",5f);
        screenSizeByModel.put("sch-i939d",4.8f);
        screenSizeByModel.put("tcl s720t",5.5f);
        screenSizeByModel.put("lenovo a388t",5.0f);
        screenSizeByModel.put("huawei g610-t00",5.0f);
        screenSizeByModel.put("sm-g9008v",5.1f);
        screenSizeByModel.put("huawei c8950d",4.5f);
        screenSizeByModel.put("htc t528w",4.3f);
        screenSizeByModel.put("zte q802t",5f);
        screenSizeByModel.put("zte n5",5.7f);
        screenSizeByModel.put("sch-i939",4.8f);
        screenSizeByModel.put("zte n880f",4.5f);
        screenSizeByModel.put("huawei g510-0010",4.5f);
        screenSizeByModel.put("lenovo a800", 4.5f);
        screenSizeByModel.put("lenovo a3000-h",7.0f);
        screenSizeByModel.put("mc002",5.3f);
        screenSizeByModel.put("a5300",5.5f);
        screenSizeByModel.put("huawei u8950d",4.5f);
        screenSizeByModel.put("lenovo k860",5.0f);
        screenSizeByModel.put("htc t528d",4.3f);
        screenSizeByModel.put("e3",4.7f);
        screenSizeByModel.put("hs-eg950",4.5f);
        screenSizeByModel.put("r831t",4.5f);
        screenSizeByModel.put("lg-lu6200",4.5f);
        screenSizeByModel.put("p80w",4.5f);
        screenSizeByModel.put("lt29i",4.6f);
        screenSizeByModel.put("zte v818",4.5f);
        screenSizeByModel.put("htc 609d",4.5f);
        screenSizeByModel.put("htc evo 3d x515m",4.3f);
        screenSizeByModel.put("r819t",4.7f);
        screenSizeByModel.put("c6602",5.0f);
        screenSizeByModel.put("lenovo a378t",4.5f);
        screenSizeByModel.put("gt-i9082i",5.0f);
        screenSizeByModel.put("gt-i9158",5.79f);
        screenSizeByModel.put("coolpad 7295+",5.0f);
        screenSizeByModel.put("la-m1",4.5f);
        screenSizeByModel.put("lg-p880",4.7f);
        screenSizeByModel.put("vs980 4g",5.2f);
        screenSizeByModel.put("zte v987",5f);
        screenSizeByModel.put("huawei y500-t00",4.3f);
        screenSizeByModel.put("gt-i9260",4.65f);
        screenSizeByModel.put("c6802",6.4f);
        screenSizeByModel.put("amoi n828",4.5f);
        screenSizeByModel.put("e6",5.0f);
        screenSizeByModel.put("lenovo a760",4.5f);
        screenSizeByModel.put("sm-g3812",4.5f);
        screenSizeByModel.put("zte n919",5f);
        screenSizeByModel.put("zte v955",4.5f);
        screenSizeByModel.put("sch-i919u",4.52f);
        screenSizeByModel.put("colorfly e708 q1",7f);
        screenSizeByModel.put("vivo y13",4.5f);
        screenSizeByModel.put("huawei g525-u00",4.5f);
        screenSizeByModel.put("hosin v70",4.5f);
        screenSizeByModel.put("lenovo a678t",5.0f);
        screenSizeByModel.put("htc 608t",4.5f);
        screenSizeByModel.put("5860s",4.3f);
        screenSizeByModel.put("gt-n5100",8f);
        screenSizeByModel.put("n9180",5.0f);
        screenSizeByModel.put("sph-l720",5.0f);
        screenSizeByModel.put("gt-i9268",4.65f);
        screenSizeByModel.put("r829t",5.0f);
        screenSizeByModel.put("lenovo a830",5.0f);
        screenSizeByModel.put("zte u985",4.5f);
        screenSizeByModel.put("la-m2",4.5f);
        screenSizeByModel.put("v980",4.5f);
        screenSizeByModel.put("huawei g700-t00",4.7f);
        screenSizeByModel.put("huawei mt1-t00",6.1f);
        screenSizeByModel.put("sm-g3818",4.5f);
        screenSizeByModel.put("8195",5.0f);
        screenSizeByModel.put("la-m1-1",4.5f);
        screenSizeByModel.put("lenovo a820e",4.5f);
        screenSizeByModel.put("lgl22",5.2f);
        screenSizeByModel.put("y511-u00",4.5f);
        screenSizeByModel.put("hasee x50 ts",5.0f);
        screenSizeByModel.put("lt28h",4.6f);
        screenSizeByModel.put("sc-01f",5.5f);
        screenSizeByModel.put("gt-i9108",4.3f);
        screenSizeByModel.put("sch-p709",5.8f);
        screenSizeByModel.put("zte n983",4.5f);
        screenSizeByModel.put("vivo x1",4.7f);
        screenSizeByModel.put("me865",4.3f);
        screenSizeByModel.put("hs-eg970",5.0f);
        screenSizeByModel.put("xt1033",4.5f);
        screenSizeByModel.put("htc x920e",5.0f);
        screenSizeByModel.put("i545",4.8f);
        screenSizeByModel.put("haier hw-w910",4.5f);
        screenSizeByModel.put("zte v970",4.3f);
        screenSizeByModel.put("sm-g3509",4.3f);
        screenSizeByModel.put("v182",4.5f);
        screenSizeByModel.put("e210l",4.8f);
        screenSizeByModel.put("lg-e988",5.5f);
        screenSizeByModel.put("i535",4.8f);
        screenSizeByModel.put("gt-p3100", 7.0f);
        screenSizeByModel.put("lenovo a590", 5.0f);
        screenSizeByModel.put("gt-9205", 6.3f);
        screenSizeByModel.put("shw-m440s", 4.8f);
        screenSizeByModel.put("im-a850k", 5.3f);
        screenSizeByModel.put("coolpad 5930", 5.0f);
        screenSizeByModel.put("v8", 4.5f);
        screenSizeByModel.put("mot-xt788", 4.3f);
        screenSizeByModel.put("h30-l01", 5.0f);
        screenSizeByModel.put("n1t", 5.9f);
        screenSizeByModel.put("zte u960s3", 4.3f);
        screenSizeByModel.put("opsson ivo6655", 4.5f);
        screenSizeByModel.put("xt928", 4.5f);
        screenSizeByModel.put("u9200", 4.3f);
        screenSizeByModel.put("zte n881f", 4.5f);
        screenSizeByModel.put("zte v956", 4.5f);
        screenSizeByModel.put("htc one m8x", 5.0f);
        screenSizeByModel.put("gt-i9128", 5.0f);
        screenSizeByModel.put("sm-g3508", 4.3f);
        screenSizeByModel.put("amoi n821", 4.5f);
        screenSizeByModel.put("ht-i860", 5.0f);
        screenSizeByModel.put("h30-l01m", 5.00f);
        screenSizeByModel.put("dkl01", 5.00f);
        screenSizeByModel.put("lenovo a880", 6.0f);
        screenSizeByModel.put("zte u988s", 5.0f);
        screenSizeByModel.put("k-touch u86", 4.5f);
        screenSizeByModel.put("lenovo a680", 5.0f);
        screenSizeByModel.put("huawei g730-u00", 5.5f);
        screenSizeByModel.put("mi 3", 5.0f);
        screenSizeByModel.put("c6833", 6.44f);
        screenSizeByModel.put("coolpad 7268", 4.5f);
        screenSizeByModel.put("lenovo p700i", 4.5f);
        screenSizeByModel.put("x9077", 5.5f);
        screenSizeByModel.put("lnv-lenovo s870e", 4.5f);
        screenSizeByModel.put("hm note 1td", 5.5f);
        screenSizeByModel.put("gt-i9228", 5.3f);
        screenSizeByModel.put("gt-i9103", 4.3f);
        screenSizeByModel.put("gn708t", 4.5f);
        screenSizeByModel.put("sm-g900f", 5.1f);
        screenSizeByModel.put("sm-g9006v", 5.1f);
        screenSizeByModel.put("lenovo p700", 4f);
        screenSizeByModel.put("huawei mt2-c00", 5.9f);
        screenSizeByModel.put("e3t", 4.7f);
        screenSizeByModel.put("gt-i9105p", 4.3f);
        screenSizeByModel.put("sm-g3502u", 4.3f);
        screenSizeByModel.put("coolpad8085q", 4.7f);
        screenSizeByModel.put("c6902", 5.0f);
        screenSizeByModel.put("doov s1", 4.5f);
        screenSizeByModel.put("hm 1", 4.7f);
        screenSizeByModel.put("zte n818", 4.5f);
        screenSizeByModel.put("huawei mt2-l01", 6.1f);
        screenSizeByModel.put("htc s720e", 4.7f);
        screenSizeByModel.put("htc 606w", 4.5f);
        screenSizeByModel.put("find 5", 5.0f);
        screenSizeByModel.put("lenovo a765e", 4.5f);
        screenSizeByModel.put("htc j one", 4.3f);
        screenSizeByModel.put("sm-g9009d", 5.1f);
        screenSizeByModel.put("lt26w", 4.3f);
        screenSizeByModel.put("lenovo s820", 4.7f);
        screenSizeByModel.put("8295", 5.0f);
        screenSizeByModel.put("vivo s9", 4.5f);
        screenSizeByModel.put("h60-l02", 5.0f);
        screenSizeByModel.put("lg-f240l", 5.5f);
        screenSizeByModel.put("coolpad 5219", 5.0f);
        screenSizeByModel.put("coolpad 8670", 5.5f);
        screenSizeByModel.put("onda mid", 7.0f);
        screenSizeByModel.put("h30-c00", 5.0f);
        screenSizeByModel.put("sm-g3819d", 4.5f);
        screenSizeByModel.put("iusai us6", 4.5f);
        screenSizeByModel.put("droid razr", 4.5f);
        screenSizeByModel.put("hs-x8t", 5f);
        screenSizeByModel.put("r833t", 4.3f);
        screenSizeByModel.put("t9508", 4.5f);
        screenSizeByModel.put("bambook s1", 4.3f);
        screenSizeByModel.put("lg-f160l", 4.7f);
        screenSizeByModel.put("e7", 5.5f);
        screenSizeByModel.put("huawei d2-2010", 5.0f);
        screenSizeByModel.put("htc one s", 4.3f);
        screenSizeByModel.put("vivo s11t", 4.3f);
        screenSizeByModel.put("x805", 5.5f);
        screenSizeByModel.put("gn700w", 4.3f);
        screenSizeByModel.put("zte star", 5f);
        screenSizeByModel.put("sch-i535", 4.8f);
        screenSizeByModel.put("zte u5", 5.7f);
        screenSizeByModel.put("sm-g3502", 4.3f);
        screenSizeByModel.put("huawei c8816d", 5.0f);
        screenSizeByModel.put("htc one 801e", 4.7f);
        screenSizeByModel.put("p79hd 3g(c4k5)", 7.0f);
        screenSizeByModel.put("m35c", 4.6f);
        screenSizeByModel.put("jy-g4", 4.7f);
        screenSizeByModel.put("sm-t211", 7.0f);
        screenSizeByModel.put("coolpad 7270_w00", 5.0f);
        screenSizeByModel.put("m701", 5.0f);
        screenSizeByModel.put("gn700t", 4.3f);
        screenSizeByModel.put("coolpad 5218s", 4.5f);
        screenSizeByModel.put("lenovo a766", 5.0f);
        screenSizeByModel.put("v185", 5.0f);
        screenSizeByModel.put("h60-l01", 5.0f);
        screenSizeByModel.put("sm-c101", 4.3f);
        screenSizeByModel.put("zte u960e", 4.5f);
        screenSizeByModel.put("gt-n7108d", 5.5f);
        screenSizeByModel.put("huawei g730-t00", 5.5f);
        screenSizeByModel.put("htc sensation z710e", 4.3f);
        screenSizeByModel.put("umi3(td)", 5.0f);
        screenSizeByModel.put("lg-f200k", 5.0f);
        screenSizeByModel.put("hs-eg939", 4.5f);
        screenSizeByModel.put("k-touch tou ch 2", 4.5f);
        screenSizeByModel.put("hasee e50 s1", 5.0f);
        screenSizeByModel.put("vivo y20t", 5.5f);
        screenSizeByModel.put("yusun t50", 5.0f);
        screenSizeByModel.put("shv-e210s", 4.8f);
        screenSizeByModel.put("shv-e330s", 5.0f);
        screenSizeByModel.put("lenovo s898t+", 5.3f);
        screenSizeByModel.put("mt788", 4.3f);
        screenSizeByModel.put("m2", 4.3f);
        screenSizeByModel.put("u707t", 5.5f);
        screenSizeByModel.put("vivo x3s w", 5.0f);
        screenSizeByModel.put("g620-l75", 5.0f);
        screenSizeByModel.put("amoi a920w", 5.0f);
        screenSizeByModel.put("5910", 4.3f);
        screenSizeByModel.put("d5503", 4.3f);
        screenSizeByModel.put("lenovo a750e", 5.0f);
        screenSizeByModel.put("htc m8t", 5.0f);
        screenSizeByModel.put("lg-e975", 4.7f);
        screenSizeByModel.put("sm-n9008s", 5.7f);
        screenSizeByModel.put("zte q505t", 4.5f);
        screenSizeByModel.put("huawei y600-u00", 5.0f);
        screenSizeByModel.put("k-touch s5t", 5.0f);
        screenSizeByModel.put("coolpad 7298a", 5.5f);
        screenSizeByModel.put("shv-e160s", 5.3f);
        screenSizeByModel.put("100b", 5.0f);
        screenSizeByModel.put("htc 5088", 4.3f);
        screenSizeByModel.put("htc d816d", 5.5f);
        screenSizeByModel.put("zte u818", 4.5f);
        screenSizeByModel.put("e6mini", 4.5f);
        screenSizeByModel.put("sm-g3509i", 4.3f);
        screenSizeByModel.put("la3s", 5.5f);
        screenSizeByModel.put("e5", 4.8f);
        screenSizeByModel.put("meeg 201", 4.5f);
        screenSizeByModel.put("jy-g3", 4.5f);
        screenSizeByModel.put("v9180", 5.0f);
        screenSizeByModel.put("k-touch s5", 5.0f);
        screenSizeByModel.put("la2-e", 5.0f);
        screenSizeByModel.put("x9180", 5.0f);
        screenSizeByModel.put("sch-r530u", 4.8f);
        screenSizeByModel.put("infocus m320", 5.5f);
        screenSizeByModel.put("doeasy e700", 4.5f);
        screenSizeByModel.put("gn705t", 4.5f);
        screenSizeByModel.put("t9200", 4.3f);
        screenSizeByModel.put("mi2", 4.3f);
        screenSizeByModel.put("sm-t311", 8f);
        screenSizeByModel.put("hasee w50 t2", 5.0f);
        screenSizeByModel.put("gt-i9128i", 5.0f);
        screenSizeByModel.put("v983", 4.5f);
        screenSizeByModel.put("lg-f160", 4.7f);
        screenSizeByModel.put("sm-g7108", 5.25f);
        screenSizeByModel.put("coolpad 5891q", 5.5f);
        screenSizeByModel.put("huawei g730-c00", 5.5f);
        screenSizeByModel.put("baidu 100b", 5.0f);
        screenSizeByModel.put("mt887", 4.3f);
        screenSizeByModel.put("lenovo a656", 5.0f);
        screenSizeByModel.put("gt-i9205", 6.3f);
        screenSizeByModel.put("htc 802t 16gb", 4.7f);
        screenSizeByModel.put("lenovo s880", 5.0f);
        screenSizeByModel.put("htc sensation", 4.3f);
        screenSizeByModel.put("sm-g7108v", 5.25f);
        screenSizeByModel.put("htc butterfly", 5.0f);
        screenSizeByModel.put("sch-i929", 4.52f);
        screenSizeByModel.put("u9500", 4.5f);
        screenSizeByModel.put("shv-e210l", 4.8f);
        screenSizeByModel.put("htc 8088", 5.9f);
        screenSizeByModel.put("hs-e956q", 4.5f);
        screenSizeByModel.put("h1", 5.0f);
        screenSizeByModel.put("ramosi9", 8.9f);
        screenSizeByModel.put("lenovo a630",4.5f);
        screenSizeByModel.put("lenovo s920", 5.3f);
        screenSizeByModel.put("hasee x60 ts", 6.0f);
        screenSizeByModel.put("lg-f160k", 4.7f);
        screenSizeByModel.put("l39t", 5.0f);
        screenSizeByModel.put("c5303", 4.6f);
        screenSizeByModel.put("zte q701c", 5.5f);
        screenSizeByModel.put("k-touch t6", 4.5f);
        screenSizeByModel.put("ideataba2207a-h", 7.0f);
        screenSizeByModel.put("sch-p729", 6.3f);
        screenSizeByModel.put("htl22", 4.7f);
        screenSizeByModel.put("huawei g750-t20", 5.5f);
        screenSizeByModel.put("shv-e210k", 4.8f);
        screenSizeByModel.put("8185", 4.5f);
        screenSizeByModel.put("lenovo a770e", 5.0f);
        screenSizeByModel.put("hong m2", 4.7f);
        screenSizeByModel.put("u1203", 4.3f);
        screenSizeByModel.put("gn800", 5.0f);
        screenSizeByModel.put("a-onex", 7.0f);
        screenSizeByModel.put("sm-n900v", 5.7f);
        screenSizeByModel.put("droid bionic", 4.3f);
        screenSizeByModel.put("r8007", 5.0f);
        screenSizeByModel.put("c2305", 5.0f);
        screenSizeByModel.put("la2-l", 5.0f);
        screenSizeByModel.put("2013023", 4.7f);
        screenSizeByModel.put("sp6825c1", 4.7f);
        screenSizeByModel.put("lg-p705", 4.3f);
        screenSizeByModel.put("d6503", 5.2f);
        screenSizeByModel.put("k-touch u83t", 4.5f);
        screenSizeByModel.put("shv-e160k", 5.3f);
        screenSizeByModel.put("zte n880g", 4.5f);
        screenSizeByModel.put("mb865", 4.3f);
        screenSizeByModel.put("lenovo s720i", 4.5f);
        screenSizeByModel.put("zte n900", 4.5f);
        screenSizeByModel.put("gt-n8000", 10.1f);
        screenSizeByModel.put("thl t3", 5.0f);
        screenSizeByModel.put("htc 809d", 5.9f);
        screenSizeByModel.put("sm-g7109", 5.25f);
        screenSizeByModel.put("sph-l710", 4.8f);
        screenSizeByModel.put("5876", 4.5f);
        screenSizeByModel.put("ideataba1000-t", 7.0f);
        screenSizeByModel.put("sch-i545", 5.0f);
        screenSizeByModel.put("v975m core4", 9.7f);
        screenSizeByModel.put("k-touch u81t", 4.5f);
        screenSizeByModel.put("lg-f320l", 5.2f);
        screenSizeByModel.put("h45", 4.5f);
        screenSizeByModel.put("lg-f240s", 5.5f);
        screenSizeByModel.put("zte u887", 5f);
        screenSizeByModel.put("thl w8", 5f);
        screenSizeByModel.put("ty-k touch e88", 5.0f);
        screenSizeByModel.put("padfone infinity", 5.0f);
        screenSizeByModel.put("neken n3", 5.7f);
        screenSizeByModel.put("neken n6", 5.0f);
        screenSizeByModel.put("zopo c2", 5.0f);
        screenSizeByModel.put("newman k1", 5.0f);
        screenSizeByModel.put("philips w8355", 5.3f);
        screenSizeByModel.put("gn810", 5.3f);
        screenSizeByModel.put("tcl n3", 6.0f);
        screenSizeByModel.put("bee 1", 5.0f);
        screenSizeByModel.put("vsun i1", 5.8f);
        screenSizeByModel.put("k-touch kis 1", 5.0f);
        screenSizeByModel.put("tcl y900", 5.0f);
        screenSizeByModel.put("w990", 5.0f);
        screenSizeByModel.put("k-touch w710", 5.0f);
        screenSizeByModel.put("pioneer s90w", 5.0f);
        screenSizeByModel.put("im-a860s", 5.5f);
        screenSizeByModel.put("coolpad 8920", 5.0f);
        screenSizeByModel.put("hs-u960q", 5.0f);
        screenSizeByModel.put("mx58 pro", 5.0f);
        screenSizeByModel.put("ginwave gnote2", 5.3f);
        screenSizeByModel.put("pioneer e90w", 5.3f);
        screenSizeByModel.put("yuanda77_ics2", 5.5f);
        screenSizeByModel.put("huawei mt1-u06", 6.1f);
        screenSizeByModel.put("mt1-u06", 6.1f);
        screenSizeByModel.put("tcl y910", 6.0f);
        screenSizeByModel.put("ideatab s6000-h", 10.1f);
        screenSizeByModel.put("hmi h4", 7.0f);
        screenSizeByModel.put("aosp on Flo", 7.0f);
        screenSizeByModel.put("9900", 5.0f);
        screenSizeByModel.put("gt-n900", 5.7f);
        screenSizeByModel.put("gt-i930", 4.8f);
        screenSizeByModel.put("gt-i939", 4.8f);
        screenSizeByModel.put("gt-i950", 5.0f);
        screenSizeByModel.put("gt-i959", 5.0f);
        screenSizeByModel.put("sc-04e", 5.0f);
        screenSizeByModel.put("gt-n700", 5.3f);
        screenSizeByModel.put("zte n5s", 5.7f);
        screenSizeByModel.put("sgh-n719", 5.5f);
        screenSizeByModel.put("e330s", 5.0f);
        screenSizeByModel.put("lenovo a860e", 5.5f);
        screenSizeByModel.put("im-a890", 5.9f);
        screenSizeByModel.put("im-a900", 5.6f);
        screenSizeByModel.put("xt901", 4.3f);
        screenSizeByModel.put("xt907", 4.3f);
        screenSizeByModel.put("gt-n719", 5.5f);
        screenSizeByModel.put("e160s", 5.3f);
        screenSizeByModel.put("x1 7.0", 7.0f);
        screenSizeByModel.put("coolpad 9970", 5.9f);
        screenSizeByModel.put("gt-n710", 5.5f);
        screenSizeByModel.put("zte v5s", 5.7f);
        screenSizeByModel.put("xperia z ultra", 6.4f);
        screenSizeByModel.put("sgh n075t", 5.0f);
        screenSizeByModel.put("k-touch tou ch 1", 5.5f);
        screenSizeByModel.put("l50t", 5.2f);
        screenSizeByModel.put("xl39h", 6.4f);
        screenSizeByModel.put("l39u", 5.0f);
        screenSizeByModel.put("i9150", 5.8f);
        screenSizeByModel.put("gt-i9208", 6.3f);
        screenSizeByModel.put("i9220+", 5.3f);
        screenSizeByModel.put("sch-i889", 5.3f);
        screenSizeByModel.put("gt-n7005", 5.3f);
        screenSizeByModel.put("samsung-sgh-i717", 5.3f);
        screenSizeByModel.put("v930", 5.3f);
        screenSizeByModel.put("k-touch t619", 4.5f);
        screenSizeByModel.put("thl w7", 5.7f);
        screenSizeByModel.put("zte n880e", 4.5f);
        screenSizeByModel.put("td800", 5f);
        screenSizeByModel.put("sh530u", 5f);
        screenSizeByModel.put("tcl d920", 5f);
        screenSizeByModel.put("a700", 5f);
        screenSizeByModel.put("zp900", 5f);
        screenSizeByModel.put("mx58t air", 5f);
        screenSizeByModel.put("mx86_hasz", 5f);
        screenSizeByModel.put("hs-t960", 5f);
        screenSizeByModel.put("v936", 5f);
        screenSizeByModel.put("zp950", 5.7f);
        screenSizeByModel.put("thl w6", 5.3f);
        screenSizeByModel.put("conor eg189", 5.3f);
        screenSizeByModel.put("v990", 5.3f);
        screenSizeByModel.put("zp950h", 5.3f);
        screenSizeByModel.put("mlais mx86", 5.7f);
        screenSizeByModel.put("dxuan x90", 5f);
        screenSizeByModel.put("p550t", 5f);
        screenSizeByModel.put("mx3", 5.1f);
        screenSizeByModel.put("galaxy s5", 5f);
        screenSizeByModel.put("k900", 5f);
        screenSizeByModel.put("vivo x3", 5f);
        screenSizeByModel.put("hwc8815", 5f);
        screenSizeByModel.put("gt-i9006", 5.7F);
        screenSizeByModel.put("gt-n9002", 5.7F);
        screenSizeByModel.put("gt-n9008", 5.7F);
        screenSizeByModel.put("gt-n9009", 5.7F);
        screenSizeByModel.put("nx505j", 5.5F);
        screenSizeByModel.put("nx506j", 5.5F);
        screenSizeByModel.put("nx507j", 5.0F);
        screenSizeByModel.put("coolpad 9190l", 5.95F);
        screenSizeByModel.put("nx503a", 5.0F);

        screenSizeByModel.put("vivo x3l", 5.00f);
        screenSizeByModel.put("m811", 5.00f);
        screenSizeByModel.put("coolpad 8729", 5.50f);
        screenSizeByModel.put("coolpad 8702", 4.50f);
        screenSizeByModel.put("huawei p7-l09", 5.0f);
        screenSizeByModel.put("zte q301c", 5.00f);
        screenSizeByModel.put("huawei g6-c00", 5.00f);
        screenSizeByModel.put("sm-g900h",5.1f);
        screenSizeByModel.put("lenovo a398t+",4.5f);
        screenSizeByModel.put("coolpad 7232",4.5f);
        screenSizeByModel.put("htc d316d",5.0f);
        screenSizeByModel.put("huawei y516-t00",4.5f);
        screenSizeByModel.put("htc one_m8",5.0f);
        screenSizeByModel.put("lenovo s658t",4.7f);
        screenSizeByModel.put("moto g",4.5f);
        screenSizeByModel.put("zte m901c",6.00f);
        screenSizeByModel.put("zte q201t",4.5f);
        screenSizeByModel.put("iph-800",4.7f);
        screenSizeByModel.put("hs-e968",5.00f);
        screenSizeByModel.put("qmi",4.5f);
        screenSizeByModel.put("sm-g3502i",4.3f);
        screenSizeByModel.put("huawei p7-l07",5.0f);
        screenSizeByModel.put("htcone",4.7f);
        screenSizeByModel.put("大QQ1", 5.0f);
        screenSizeByModel.put("大QQ1+", 5.0f);
        screenSizeByModel.put("大Qnote", 5.7f);
        screenSizeByModel.put("k-touch t91", 5f);
        screenSizeByModel.put("coolpad 7236", 4.5f);
        screenSizeByModel.put("r831s", 4.5f);
        screenSizeByModel.put("gt-i9128e", 5.0f);
        screenSizeByModel.put("tcl s950t", 5.0f);
        screenSizeByModel.put("htc 919d",5.0f);
        screenSizeByModel.put("la3-w",5.0f);
        screenSizeByModel.put("adr6425lvw",4.3f);
        screenSizeByModel.put("gt-i9152p",5.8f);
        screenSizeByModel.put("doov s2y",5.0f);
        screenSizeByModel.put("opsson ivo6666",5.0f);
        screenSizeByModel.put("zte u969",5.5f);
        screenSizeByModel.put("sm-g3508i",4.3f);
        screenSizeByModel.put("shv-e120s",4.65F);
        screenSizeByModel.put("lg-f180l", 4.7F);
        screenSizeByModel.put("coolpad8295c", 5f);
        screenSizeByModel.put("honor h30-l01", 5f);
        screenSizeByModel.put("zte n980", 5f);
        screenSizeByModel.put("iuni u810", 4.7f);
        screenSizeByModel.put("iph-3", 5f);
        screenSizeByModel.put("8730", 5f);
        screenSizeByModel.put("sm-g3502c", 4.3f);
        screenSizeByModel.put("ebest t7", 4.5f);
        screenSizeByModel.put("uimi3", 5.5f);
        screenSizeByModel.put("k-touch w806+", 4.3f);
        screenSizeByModel.put("m 3",5f);
        screenSizeByModel.put("xt1058",4.7f);
        screenSizeByModel.put("xm50h", 6.0f);
        screenSizeByModel.put("zte grand s", 5f);
        screenSizeByModel.put("lnv-lenovo a630e", 4.5f);
        screenSizeByModel.put("sm-g3518", 4.52f);
        screenSizeByModel.put("lenovo s650", 4.7f);
        screenSizeByModel.put("e6t", 5.00f);
        screenSizeByModel.put("nokia_xl", 5f);
        screenSizeByModel.put("sph-l900", 5.5f);
        screenSizeByModel.put("sm-g900p", 5.1f);
        screenSizeByModel.put("huawei p7-l00", 5f);
        screenSizeByModel.put("htc x515d", 4.3f);
        screenSizeByModel.put("ascend p6 s-u06", 4.7f);
        screenSizeByModel.put("ascend p6s",4.7f);
        screenSizeByModel.put("p6升级版", 4.7f);
        screenSizeByModel.put("huawei p6 s-u06", 4.7f);
        screenSizeByModel.put("aux v965t", 4.7f);
        screenSizeByModel.put("lenovo a828t", 5f);
        screenSizeByModel.put("im-a860k", 5.9f);
        screenSizeByModel.put("t9510e", 4.5f);
        screenSizeByModel.put("one", 5.5f);
        screenSizeByModel.put("geak_mars",5.85f);
        screenSizeByModel.put("sm-n7509v", 5.5f);
        screenSizeByModel.put("sm-g9008w", 5.1f);
        screenSizeByModel.put("sm-g9009w", 5.1f);
        screenSizeByModel.put("lg-f320s", 5.2f);
        screenSizeByModel.put("lg-f320k", 5.2f);
        screenSizeByModel.put("lg-f320", 5.2f);
        screenSizeByModel.put("htc 8060", 5.9f);
        screenSizeByModel.put("r2017", 4.7f);
        screenSizeByModel.put("gt-i9300i", 4.8f);
        screenSizeByModel.put("lenovo a628t", 5.0f);
        screenSizeByModel.put("r6007", 4.7f);
        screenSizeByModel.put("hs-t959s1", 4.5F);
        screenSizeByModel.put("G9006v", 5.1F);
        screenSizeByModel.put("联通版S5", 5.1F);
        screenSizeByModel.put("S5联通版", 5.1F);
        screenSizeByModel.put("gn150",4.5F);
        screenSizeByModel.put("coolpad 7298d",5.5F);
        screenSizeByModel.put("zte q503u",5.5F);
        screenSizeByModel.put("lenovo a706",4.5F);
        screenSizeByModel.put("vivo y22l",4.5F);
        screenSizeByModel.put("umi-r1(td)",5.5F);
        screenSizeByModel.put("g808 3g",8.0f);
        screenSizeByModel.put("vivo y18l",4.7F);
        screenSizeByModel.put("gt-i9118",5.0F);
        screenSizeByModel.put("huawei g6-t00",4.5F);
        screenSizeByModel.put("gt-i9128v",5.0f);
        screenSizeByModel.put("hs-t959",4.5F);
        screenSizeByModel.put("coolpad 7320",5.5F);
        screenSizeByModel.put("doov d350",4.5F);
        screenSizeByModel.put("e71t",4.5F);
        screenSizeByModel.put("gt-i9158p",5.8F);
        screenSizeByModel.put("lenovo s696",4.5F);
        screenSizeByModel.put("vivo x1s", 4.7f);
        screenSizeByModel.put("gn9002", 5.5f);
        screenSizeByModel.put("huawei g6-u00", 4.5f);
        screenSizeByModel.put("g6-c00", 4.5f);
        screenSizeByModel.put("华为 g6", 4.5f);
        screenSizeByModel.put("ascend p6简配版",4.5f);
        screenSizeByModel.put("my001-b",5.0f);
        screenSizeByModel.put("lnv-lenovo a385e",4.5f);
        screenSizeByModel.put("hs-eg936d",4.5f);
        screenSizeByModel.put("opsson ivo 8800",4.5f);
        screenSizeByModel.put("lenovo a850+", 5.5f);
        screenSizeByModel.put("台电p98hd四核", 9.7f);
        screenSizeByModel.put("hs-u980", 5.5f);
        screenSizeByModel.put("coolpad 7620l", 5.5f);
        screenSizeByModel.put("meeg m201s", 4.5f);
        screenSizeByModel.put("htc m8sw", 5.0f);
        screenSizeByModel.put("mlled x3", 4.7f);
        screenSizeByModel.put("huawei g716-l070", 5.0f);
        screenSizeByModel.put("coolpad8908", 4.5f);
        screenSizeByModel.put("k-touch t96", 5.0f);
        screenSizeByModel.put("htc d516w", 5.0f);
        screenSizeByModel.put("htc d610t", 4.7f);
        screenSizeByModel.put("zte v965", 4.5f);
        screenSizeByModel.put("deovo v5", 4.7f);
        screenSizeByModel.put("iusai us8", 5.0f);
        screenSizeByModel.put("doov d500", 4.5f);
        screenSizeByModel.put("lenovo s5000-h", 7.0f);
        screenSizeByModel.put("k-touch w70", 4.5f);
        screenSizeByModel.put("mytel u-86", 5.5f);
        screenSizeByModel.put("onda昂达v975m", 9.7f);
        screenSizeByModel.put("zte u968", 5.5f);
        screenSizeByModel.put("gt-i9168i", 5.0f);
        screenSizeByModel.put("thl w11", 5.0f);
        screenSizeByModel.put("go n1", 5.0f);
        screenSizeByModel.put("lg-f100l", 5.0f);
        screenSizeByModel.put("lenovo a560", 5.0f);
        screenSizeByModel.put("hs-t958", 4.5f);
        screenSizeByModel.put("htc 7088", 5.0f);
        screenSizeByModel.put("coolpad 5892", 5.0f);
        screenSizeByModel.put("lenovo s930", 6.0f);
        screenSizeByModel.put("hasee e50 t1", 5.0f);
        screenSizeByModel.put("me371mg", 7.0f);
        screenSizeByModel.put("zte u5s", 5.7f);
        screenSizeByModel.put("hosin t80", 5.0f);
        screenSizeByModel.put("mlled_m3", 5.5f);
        screenSizeByModel.put("hoow-g6", 4.63f);
        screenSizeByModel.put("lg-f240k", 5.5f);
        screenSizeByModel.put("asus华硕me173x", 7.0f);
        screenSizeByModel.put("lg-ls980", 5.2f);
        screenSizeByModel.put("gt-p6800", 7.7f);
        screenSizeByModel.put("la2-t1", 5.0f);
        screenSizeByModel.put("青春版红辣椒", 5.0f);
        screenSizeByModel.put("红辣椒青春版", 5.0f);
        screenSizeByModel.put("coolpad 5879", 5.0f);
        screenSizeByModel.put("小宇宙x1", 5.0f);
        screenSizeByModel.put("htc d516d", 5.0f);
        screenSizeByModel.put("台电p98 3g八核", 5.0f);
        screenSizeByModel.put("zte q501t", 5.0f);
        screenSizeByModel.put("htc m8", 5.0f);
        screenSizeByModel.put("htc one+", 5.0f);
        screenSizeByModel.put("htc one (2014)", 5.0f);
        screenSizeByModel.put("htc m8x", 5.0f);
        screenSizeByModel.put("htc one2", 5.0f);
        screenSizeByModel.put("doov d800", 5.5f);
        screenSizeByModel.put("nx601j", 6.4f);
        screenSizeByModel.put("努比亚单反手机", 6.4f);
        screenSizeByModel.put("努比亚牛魔王", 6.4f);
        screenSizeByModel.put("coolpad 8297_4.4", 5.0f);
        screenSizeByModel.put("中国移动m701", 5.0f);
        screenSizeByModel.put("联想a880(联通版)", 6.0f);
        screenSizeByModel.put("im-a900l", 5.65f);
        screenSizeByModel.put("imini p70", 7.0f);
        screenSizeByModel.put("mt8382_std", 7.0f);
        screenSizeByModel.put("lenovo a808t", 5.0f);
        screenSizeByModel.put("oppor830(联通版)", 4.5f);
        screenSizeByModel.put("oppor831t(移动版)", 4.5f);
        screenSizeByModel.put("asus_t00f", 5.0f);
        screenSizeByModel.put("zenfone5", 5.0f);
        screenSizeByModel.put("oppon1 mini(n5117/移动4g)", 5.0f);
        screenSizeByModel.put("oppo n-lens", 5.9f);
        screenSizeByModel.put("oppo r8007", 5.0f);
        screenSizeByModel.put("coolpad 7251", 5.0f);
        screenSizeByModel.put("vivo y17w", 4.7F);
        screenSizeByModel.put("vivo y613", 4.5F);
        screenSizeByModel.put("vivo y22",4.5f);
        screenSizeByModel.put("huawei c8817l", 5.0f);
        screenSizeByModel.put("华为c8816升级版", 5.0f);
        screenSizeByModel.put("华为c8817", 5.0f);
        screenSizeByModel.put("lenovo s850t", 5.0f);
        screenSizeByModel.put("htc m8st", 5.0f);
        screenSizeByModel.put("m8 ace",5.0f);
        screenSizeByModel.put("htc one e8", 5.0f);
        screenSizeByModel.put("m8塑料版", 5.0f);
        screenSizeByModel.put("htc one时尚版", 5.0f);
        screenSizeByModel.put("塑料版m8", 5.0f);
        screenSizeByModel.put("m8时尚版", 5.0f);
        screenSizeByModel.put("时尚版m8", 5.0f);
        screenSizeByModel.put("m8st", 5.0f);
        screenSizeByModel.put("gt-i9308i", 4.8f);
        screenSizeByModel.put("asus_t00j", 5.0f);
        screenSizeByModel.put("coolpad 5872", 5.0f);
        screenSizeByModel.put("zte q705u", 5.7f);
        screenSizeByModel.put("opsson ivo 6688", 4.5f);
        screenSizeByModel.put("gt-i9508v", 4.99f);
        screenSizeByModel.put("k-touch t87+", 4.5f);
        screenSizeByModel.put("zte n900d", 4.5f);
        screenSizeByModel.put("lnv-lenovo a380e", 4.5f);
        screenSizeByModel.put("ht-i857", 5.0f);
        screenSizeByModel.put("hs-x68t", 5.5F);
        screenSizeByModel.put("coolpad 5311", 5.0f);
        screenSizeByModel.put("k-touch t93", 5.0F);
        screenSizeByModel.put("bird t9600", 5.3f);
        screenSizeByModel.put("zte g718c", 5.0F);
        screenSizeByModel.put("sm-g3588v", 4.7F);
        screenSizeByModel.put("tcl s720", 5.5F);
        screenSizeByModel.put("htc d516t", 5.0F);
        screenSizeByModel.put("gt-i9168", 5.0F);
        screenSizeByModel.put("htc m8w", 5.0F);
        screenSizeByModel.put("gt-i9507v", 5.0F);
        screenSizeByModel.put("sop-i5s", 4.5F);
        screenSizeByModel.put("lenovo s820e", 4.7F);
        screenSizeByModel.put("lenovo a516", 4.5F);
        screenSizeByModel.put("vivo x710l", 5.2f);
        screenSizeByModel.put("zte u9815", 5.7F);
        screenSizeByModel.put("zte q501u", 5.0F);
        screenSizeByModel.put("coolpad 5310", 4.5F);
        screenSizeByModel.put("zte n919d", 5.0F);
        screenSizeByModel.put("coolpad 7296s", 5.5F);
        screenSizeByModel.put("coolpad 9150", 4.5F);
        screenSizeByModel.put("vivo xshot", 5.2F);
        screenSizeByModel.put("xt1060", 4.7F);
        screenSizeByModel.put("ty-k touch e616", 4.5F);
        screenSizeByModel.put("tcl j726t", 5.0F);
        screenSizeByModel.put("yusun t55", 5.0F);
        screenSizeByModel.put("voto vt808", 4.5F);
        screenSizeByModel.put("coolpad 8736", 5.0F);
        screenSizeByModel.put("iusai us12", 4.5F);
        screenSizeByModel.put("lenovo s810t", 5.5F);
        screenSizeByModel.put("lenovo a889", 6.0F);
        screenSizeByModel.put("sm-n7508v", 5.5F);
        screenSizeByModel.put("小宇宙 ×1", 4.5f);
        screenSizeByModel.put("coolpad 9150w", 4.5f);
        screenSizeByModel.put("boway v9", 5.00f);
        screenSizeByModel.put("a862w", 4.5f);
        screenSizeByModel.put("k-touch w95", 5.0f);
        screenSizeByModel.put("tcl j600t", 4.5f);
        screenSizeByModel.put("uoogou_q8", 4.5f);
        screenSizeByModel.put("tcl s960", 5.0f);
        screenSizeByModel.put("lg-su640", 4.5f);
        screenSizeByModel.put("yusun l63", 5.0f);
        screenSizeByModel.put("x817", 5.7f);
        screenSizeByModel.put("gn151", 4.7F);
        screenSizeByModel.put("lt30p", 4.6F);
        screenSizeByModel.put("gn706l", 4.7F);
        screenSizeByModel.put("g610-u00", 5.00f);
        screenSizeByModel.put("r7007", 5.0f);
        screenSizeByModel.put("bird t9608", 5.0f);
        screenSizeByModel.put("sm-n7506v", 5.5f);
        screenSizeByModel.put("xm50t", 6.0f);
        screenSizeByModel.put("sch-i605", 5.5F);
        screenSizeByModel.put("tcl p728m", 5.5F);
        screenSizeByModel.put("lenovo a3300-t", 7.0f);
        screenSizeByModel.put("hs-t967", 5.0F);
        screenSizeByModel.put("sm-t310", 8.0f);
        screenSizeByModel.put("i9300", 4.8f);
        screenSizeByModel.put("oka51", 5.0f);
        screenSizeByModel.put("find7", 5.5f);
        screenSizeByModel.put("u705w", 4.5f);
        screenSizeByModel.put("yusun la2-w", 5.0f);
        screenSizeByModel.put("lenovo k910e", 5.5f);
        screenSizeByModel.put("voto x2", 5.0f);
        screenSizeByModel.put("htc6435lvw", 5.4f);
        screenSizeByModel.put("mi3", 5f);
        screenSizeByModel.put("p90(h3u6)", 8.9f);
        screenSizeByModel.put("gt-n5110", 8.0f);
        screenSizeByModel.put("zp980", 5.0f);
        screenSizeByModel.put("oku3", 4.8f);
        screenSizeByModel.put("sm-t210", 7.0f);
        screenSizeByModel.put("tcl j630t", 4.5f);
        screenSizeByModel.put("eton t860", 4.5f);
        screenSizeByModel.put("v976", 4.7f);
        screenSizeByModel.put("hs-eg958", 4.5f);
        screenSizeByModel.put("zte u889", 5.0f);
        screenSizeByModel.put("malata i8", 4.5f);
        screenSizeByModel.put("compaq 7", 7.0f);
        screenSizeByModel.put("gn705w", 4.5F);
        screenSizeByModel.put("amoi a900t", 5.5f);
        screenSizeByModel.put("htc x720d", 4.7f);
        screenSizeByModel.put("bird i9", 5.0F);
        screenSizeByModel.put("huawei y610-u00", 5.0F);
        screenSizeByModel.put("htc s720t", 4.7f);
        screenSizeByModel.put("im-a820l", 4.5f);
        screenSizeByModel.put("k-touch t85+", 4.5f);
        screenSizeByModel.put("m35t", 4.6F);
        screenSizeByModel.put("hm1", 4.7F);
        screenSizeByModel.put("huawei g610c", 5.0F);
        screenSizeByModel.put("m7009", 5.00f);
        screenSizeByModel.put("hs-eg980", 5.50f);
        screenSizeByModel.put("hosin t702(open)", 4.50f);
        screenSizeByModel.put("zte v985", 4.50f);
        screenSizeByModel.put("gt-n7102i", 5.50f);
        screenSizeByModel.put("huawei mt7-tl10", 6.00f);
        screenSizeByModel.put("huawei mt7-cl00", 6.00f);
        screenSizeByModel.put("huawei mt7-tl00", 6.00f);
        screenSizeByModel.put("im-a860", 5.90f);
        screenSizeByModel.put("lg-d857", 5.50f);
        screenSizeByModel.put("sm-g900v", 5.10f);
        screenSizeByModel.put("lg-d858", 5.50f);
        screenSizeByModel.put("mx4", 5.36f);
    }

    /**
     * Works out the grid and layout state in a fixed order. It sets the screen sides first,
     * because the low-density checks in loadLayoutResources read them. It fixes the column and row
     * counts next, because getLayoutIndex reads them. Then loadLayoutResources sets cellWidth and
     * the resource IDs, and last come the pixel values and ratios that depend on both. Each call
     * recomputes everything from the current resources and preferences.
     */
    public static void initialize(Context context) {
        Resources res = context.getResources();
        // get screen short side and long side
        if (res.getDisplayMetrics().widthPixels < res.getDisplayMetrics().heightPixels) {
            screenShortSide = res.getDisplayMetrics().widthPixels;
            screenLongSide = res.getDisplayMetrics().heightPixels;
        } else {
            screenLongSide = res.getDisplayMetrics().widthPixels;
            screenShortSide = res.getDisplayMetrics().heightPixels;
        }

        // These defaults can be replaced after loadLayoutResources on the legacy-device branch.
        // That is why fittableColumns is computed only after that override.
        iconWidth = res.getDimensionPixelSize(R.dimen.config_icon_width);
        iconHeight = res.getDimensionPixelSize(R.dimen.config_icon_height);

        cellCountX = Math.max(2, res.getInteger(R.integer.config_cell_count_x));

        // The screen size shapes the row and column choice only on the launcher's first run. Later
        // runs start from the base row count and normally take the grid that was saved on an
        // earlier run.
        boolean isFirstRun = AppPreferenceStore.isLauncherFirstRun(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Looked up from the model table, so a model that is not listed reports 0.0. Such a model
        // fails every inch band below.
        float screenSize = ScreenLayoutConfig.getScreenSizeInches();
        Logger.log("ResConfig", "screen size is " + screenSize + "inches");

        if (isFirstRun) {
            // Worked cases for a first run. At 5.2 inches the five-row count is used. At 6.0
            // inches both the five-column and five-row counts are used. At 4.7 inches, or 0.0 for
            // an unknown model, GadgetUtils.isTallScreen decides between the five-row and base row
            // counts. The model excluded by the DeviceModelUtils check goes to the else path even
            // inside 5–5.5, and there, being at most 5.5, ends at the tall-screen check.
            if (screenSize >= 5 && screenSize <= 5.5 && !DeviceModelUtils.isC6602()) {
                cellCountY = Math.max(2, res.getInteger(R.integer.config_cell_count_y_five));
            } else {
                if(screenSize > 5.5) {
                    cellCountX = Math.max(2, res.getInteger(R.integer.config_cell_count_x_five));
                    cellCountY = Math.max(2, res.getInteger(R.integer.config_cell_count_y_five));
                } else {
                    if(GadgetUtils.isTallScreen(context)) {
                        cellCountY = Math.max(2, res.getInteger(R.integer.config_cell_count_y_five));
                    } else {
                        cellCountY = Math.max(2, res.getInteger(R.integer.config_cell_count_y));
                    }
                }
            }
        } else {
            // On later runs the base row count is only a starting point. When a valid saved grid
            // exists, the preference block below replaces it.
            cellCountY = Math.max(2, res.getInteger(R.integer.config_cell_count_y));
        }


        // A computed 3x4 grid skips the saved preference, so it is never overridden by it. Any
        // other grid defers to a saved "CxR" string when one exists.
        if (cellCountX != 3 || cellCountY != 4) {
            String mLayoutSizeStr = prefs.getString("pref_key_cell_layout_size", null);
            Logger.log("ResConfig", "CELL_LAYOUT_SIZE in preference is " + mLayoutSizeStr);
            // With nothing saved, for example on a fresh install, the counts computed above stay
            // as they are.
            if (mLayoutSizeStr != null) {
                int index;
                index = mLayoutSizeStr.indexOf('x');
                // The string is split at the first 'x', so "5x6" gives 5 columns and 6 rows. A
                // string without 'x' is ignored. A part that is not an integer makes
                // Integer.parseInt throw NumberFormatException out of initialize.
                if (index != -1) {
                    cellCountX = Integer.parseInt(mLayoutSizeStr.substring(0, index));
                    cellCountY = Integer.parseInt(mLayoutSizeStr.substring(index + 1, mLayoutSizeStr.length()));
                    // A saved value such as "1x5" or "0x0" falls back to 4x4. This keeps the rule
                    // that both counts are at least 2.
                    if (cellCountX < 2 || cellCountY < 2) {
                        cellCountX = 4;
                        cellCountY = 4;
                    }
                }
            }
        }

        Logger.log("ResConfig", "mCellCountX = " + cellCountX + ", mCellCountY = " + cellCountY);

        // Must come after the counts are final and the screen sides are set. It selects resource
        // IDs by layout index and assigns the pixel cellWidth and cellHeight that the padding
        // arithmetic below needs.
        loadLayoutResources(res);
        if (DeviceModelUtils.isMeizuLegacyDevice()) {
            // The legacy-device icon size replaces the resource default before fittableColumns is
            // derived, so the column estimate uses the icon size that is actually shown.
            iconWidth = res.getDimensionPixelSize(R.dimen.icon_size_meizu);
            iconHeight = res.getDimensionPixelSize(R.dimen.icon_size_meizu);
        }
        // The columns plus how many whole icon rows of that grid width fit across the short side.
        // With 4 columns, 100 px icons and a 1080 px short side: 1080 / 400 = 2, so the result is
        // 6.
        fittableColumns = cellCountX + screenShortSide / (iconWidth * cellCountX);

        String dbNameEx = formatCellLayoutSize(cellCountX, cellCountY);
        // Saving the resolved grid turns a first-run choice into the preference that later runs
        // read back. commit writes synchronously, so the value is on disk before the database name
        // is derived.
        prefs.edit().putString("pref_key_cell_layout_size", dbNameEx).commit();

        // For example "4x4" gives "launcher.db" and "5x5" gives "launcher5x5.db", so switching
        // grids switches to a separate database file.
        databaseName = buildDatabaseName(dbNameEx);

        // 4x4 maps to plain "default_workspace", and any other grid appends its size, for example
        // "default_workspace5x6".
        workspaceResName = "default_workspace" + (("4x4".equals(dbNameEx)) ? "" : dbNameEx);
        // Built from the bare resource name, before the next line turns workspaceResName into a
        // package-qualified identifier.
        customWorkspacePath = "/data/media/customized/" + workspaceResName + ".xml";
        workspaceResName = context.getPackageName() + ":xml/" + workspaceResName;
        // getIdentifier accepts a fully qualified "package:type/name" with null type and package
        // arguments. It returns 0 when no such resource exists in the package.
        defaultWorkspaceResId = res.getIdentifier(workspaceResName, null, null);

        if (defaultWorkspaceResId == 0) {
            // A grid with no matching default workspace XML still gets a usable layout resource
            // rather than ID 0.
            defaultWorkspaceResId = R.xml.default_workspace_none;
        }

        // These can be resolved only now, because loadLayoutResources has just chosen the widget
        // resource IDs for this grid and screen size.
        widgetMeasureWidthPx = res.getDimensionPixelSize(getWidgetMeasureWidthRes());
        widgetMeasureHeightPx = res.getDimensionPixelSize(getWidgetMeasureHeightRes());
        widgetMinWidthPx = res.getDimensionPixelSize(getWidgetMinWidthRes());
        widgetMinHeightPx = res.getDimensionPixelSize(getWidgetMinHeightRes());

        // The local variable hides the field of the same name. It holds the pixel value of the
        // resource ID stored in that field.
        int hotseatsPaddingSide = res.getDimensionPixelSize(getHotseatsPaddingSide());

        // Each column is (short side − 2·hotseat side padding) / columns wide, and the cell is
        // centred within it. With 20 px padding, a 1080 px side, 4 columns and a 200 px cell:
        // (1080 − 40) / 4 = 260, (260 − 200) / 2 = 30, plus 20 gives 50.
        workspaceSidePadding = hotseatsPaddingSide + ((screenShortSide - hotseatsPaddingSide * 2)/ getCellCountX() - ScreenLayoutConfig.cellWidth)/2;

        // Whatever width is left after the cells and both side paddings is shared among the
        // cellCountX − 1 gaps. Continuing the example: (1080 − 800 − 100) / 3 = 60, which equals
        // twice the 30 px in-column margin, so the spacing stays even.
        cellGapX = (screenShortSide - cellCountX * cellWidth - workspaceSidePadding * 2) / (cellCountX - 1);

        // This overwrites any bucket that setDensity stored earlier with the raw display density.
        densityDpi = res.getDisplayMetrics().densityDpi;

        // Compares the base widget cell size with the size chosen for this grid. For example, a
        // base of 80 px against a chosen 64 px gives 1.25. Both use integer pixel sizes, and the
        // float cast keeps the fraction.
        cellWidthRatio = res.getDimensionPixelSize(R.dimen.workspace_widget_cell_min_width) / (float)widgetMinWidthPx;
        cellHeightRatio = res.getDimensionPixelSize(R.dimen.workspace_widget_cell_min_height) / (float)widgetMinHeightPx;

        // The test is strictly greater, so a screen of exactly 7.0 inches keeps the computed
        // ratios, while getLargeScaleRatio already treats 7.0 as large.
        if (screenSize > 7.0f) {
            cellWidthRatio = 1.0f;
            cellHeightRatio = 1.0f;
        }
        
        // Resolved last, because the resource ID depends on the layout index chosen inside
        // loadLayoutResources.
        cellPaddingBottomPx = res.getDimensionPixelSize(getCellPaddingBottomRes());

        statusBarHeight =  res.getDimensionPixelSize(getStatusBarHeightRes());
    }

    public static final int getStatusBarHeight() {
        return statusBarHeight;
    }

    private static final int getStatusBarHeightRes() {
        return R.dimen.status_bar_height;
    }

    public static final int getIconWidth() {
        return iconWidth;
    }

    public static final int getIconHeight() {
        return iconHeight;
    }

    public static final int getCellCountX() {
        return cellCountX;
    }

    public static final int getCellCountY() {
        return cellCountY;
    }

    public static final int getCellWidth() {
        return cellWidth;
    }

    public static final int getCellHeight() {
        return cellHeight;
    }

    /**
     * Its output is both the stored preference value and the database and workspace suffix. The
     * parser in initialize splits this format at the first 'x'.
     */
    public static final String formatCellLayoutSize(int x, int y) {
        return x + "x" + y;
    }

    /**
     * Only the exact string "4x4" maps to the unsuffixed "launcher.db". Any other string, even one
     * with a different format, is inserted as it is.
     */
    public static final String buildDatabaseName(String formatLayoutSize) {
        return "launcher" + (("4x4".equals(formatLayoutSize)) ? "" : formatLayoutSize) + ".db";
    }

    /**
     * Returns -1 until initialize has run.
     */
    public static final int getFittableColumns() {
        return fittableColumns;
    }

    public static final String getDatabaseName() {
        return databaseName;
    }

    /**
     * Takes floor((1 dp + minWidth) / measure width) + 1, capped at the column count. With a 100
     * px measure and 1 dp = 3 px: a minWidth of 196 gives 199 / 100 + 1 = 2, a minWidth of 197
     * gives 3, and a minWidth of 0 gives 1.
     */
    public static final int toCellSpanX(int minWidth) {
        return Math.min(((Utilities.dpToPx(1) + minWidth) / widgetMeasureWidthPx) + 1, cellCountX);
    }

    /**
     * Same rule vertically, capped at cellCountY. It needs widgetMeasureHeightPx from initialize,
     * because before that the divisor is 0.
     */
    public static final int toCellSpanY(int minHeight) {
        return Math.min(((Utilities.dpToPx(1) + minHeight) / widgetMeasureHeightPx) + 1, cellCountY);
    }

    /**
     * Overwrites the item's spanX and spanY in place from its provider's minimum size. It reads
     * appWidgetInfo directly, so that field must already be set.
     */
    public static final void applyMinSpan(AppWidgetItemInfo launcherItem) {
        launcherItem.spanX = toCellSpanX(launcherItem.appWidgetInfo.minWidth);
        launcherItem.spanY = toCellSpanY(launcherItem.appWidgetInfo.minHeight);
    }

    public static final int getWidgetMinWidth() {
        return widgetMinWidthPx;
    }

    public static final int getWidgetMinHeight() {
        return widgetMinHeightPx;
    }

    /**
     * Maps the grid to the branch key used by loadLayoutResources: 4x4→0, 4x5→1, 5x5→2, 5x6→3,
     * 6x5→4, 6x6→5. Any other grid, such as 3x4 or 4x6, gives -1, which the switch sends to its
     * default branch.
     */
    public static final int getLayoutIndex() {
        int index = -1;
        if (cellCountX == 4 && cellCountY == 4) {
            index = 0;
        } else if (cellCountX == 4 && cellCountY == 5) {
            index = 1;
        } else if (cellCountX == 5 && cellCountY == 5) {
            index = 2;
        } else if (cellCountX == 5 && cellCountY == 6) {
            index = 3;
        } else if (cellCountX == 6 && cellCountY == 5) {
            index = 4;
        } else if (cellCountX == 6 && cellCountY == 6) {
            index = 5;
        }
        return index;
    }

    /**
     * Picks the resource IDs for the current grid and screen size, then sets the pixel cellWidth
     * and cellHeight. Later assignments override earlier ones, so the precedence is: low-density
     * screen checks over the legacy-device check, that over the OS check inside a branch, and that
     * over the inch bands and the per-grid defaults.
     */
    private static final void loadLayoutResources(Resources res) {
        int cellWidthRes;
        int cellHeightRes;

        int layoutIndex = getLayoutIndex();
        float screenSize = ScreenLayoutConfig.getScreenSizeInches();
        // Read directly from DisplayMetrics because the densityDpi field is only updated later in
        // initialize. setDensity therefore has no effect on these choices.
        int densityDpi = res.getDisplayMetrics().densityDpi;
        // These fields are reset to the general IDs on each call, so a later call with another
        // grid or size does not keep a 6-inch or 5-column ID from an earlier call.
        hotseatsHeight = R.dimen.hotseats_height;
        seekBarHeight = R.dimen.workspace_seekbar_height;
        workspaceMarginBottom = R.dimen.workspace_margin_bottom;
        clearButtonTitlePaddingTop = R.dimen.clear_button_title_paddingTop;
        cellPaddingBottomMin = R.dimen.workspace_cell_padding_bottom_min;
        multiSelectContainerHeight = R.dimen.multi_select_container_height;
        iconTitlePaddingBottom = R.dimen.icon_title_padding_bottom;
        cellPaddingBottomRes = R.dimen.workspace_cell_padding_bottom;
        Logger.log("ResConfig", "current model = " + Build.MODEL + " current density = " + densityDpi + " current layout = " + layoutIndex);
        switch(layoutIndex) {
            // Indices 0 and 1 are the 4-column grids. They start from the general dimension set
            // and may be narrowed by the inch bands below.
            case 0:
            case 1:
                widgetMinWidthRes = R.dimen.workspace_widget_cell_min_width;
                widgetMinHeightRes = R.dimen.workspace_widget_cell_min_height;
                widgetMeasureWidthRes = R.dimen.workspace_widget_cell_measure_width;
                widgetMeasureHeightRes = R.dimen.workspace_widget_cell_measure_height;
                widgetPaddingTop = R.dimen.workspace_widget_padding_top;
                widgetPaddingBottom = R.dimen.workspace_widget_padding_bottom;

                cellWidthRes = R.dimen.workspace_cell_width;
                cellHeightRes = R.dimen.workspace_cell_height;
                workspacePaddingTop = R.dimen.workspace_padding_top;
                hotseatsPaddingSide = R.dimen.hotseats_padding_side;
                hotseatsPaddingTop = R.dimen.hotseats_padding_top;
                hotseatsPaddingBottom = R.dimen.hotseats_padding_bottom;
                folderPreviewWidth = R.dimen.folder_preview_width;
                folderPreviewHeight = R.dimen.folder_preview_height;
                clearButtonWidth = R.dimen.clear_button_width;
                clearButtonHeight = R.dimen.clear_button_height;
                // Only 4x4 uses the 4x4-specific cell bottom padding. 4x5 keeps the general ID set
                // at the top.
                if (0 == layoutIndex) {
                    cellPaddingBottomRes = R.dimen.workspace_cell_padding_bottom_4x4;
                }

                // Three bands: 4.5 to 4.7 inclusive, above 4.7 and below 5.0, and 5.0 up to but
                // not including 6.0. Each swaps the 4xn IDs only at exactly 320 dpi. Any other
                // density in these bands, and any size below 4.5, including an unknown 0.0, keeps
                // the general set.
                if (screenSize >= 4.5 && screenSize <= 4.7) {
                    if (densityDpi == 320) {
                        cellWidthRes = R.dimen.workspace_cell_width_4xn_hongmi;
                        cellHeightRes = R.dimen.workspace_cell_height_4xn_hongmi;
                        workspacePaddingTop = R.dimen.workspace_padding_top_4xn_hongmi;
                        hotseatsPaddingSide = R.dimen.hotseats_padding_side_4xn_hongmi;
                        hotseatsPaddingTop = R.dimen.hotseats_padding_top_4xn_hongmi;
                        hotseatsPaddingBottom = R.dimen.hotseats_padding_bottom_4xn_hongmi;
                        folderPreviewWidth = R.dimen.folder_preview_width_4xn_hongmi;
                        folderPreviewHeight = R.dimen.folder_preview_height_4xn_hongmi;
                        clearButtonWidth = R.dimen.clear_button_width_4xn_hongmi;
                        clearButtonHeight = R.dimen.clear_button_height_4xn_hongmi;
                    }
                } else if (screenSize > 4.7 && screenSize < 5.0) {
                    if (densityDpi == 320) {
                        cellWidthRes = R.dimen.workspace_cell_width_4xn_s3;
                        cellHeightRes = R.dimen.workspace_cell_height_4xn_s3;
                        workspacePaddingTop = R.dimen.workspace_padding_top_4xn_s3;
                        hotseatsPaddingSide = R.dimen.hotseats_padding_side_4xn_s3;
                        hotseatsPaddingTop = R.dimen.hotseats_padding_top_4xn_s3;
                        hotseatsPaddingBottom = R.dimen.hotseats_padding_bottom_4xn_s3;
                        folderPreviewWidth = R.dimen.folder_preview_width_4xn_s3;
                        folderPreviewHeight = R.dimen.folder_preview_height_4xn_s3;
                        clearButtonWidth = R.dimen.clear_button_width_4xn_s3;
                        clearButtonHeight = R.dimen.clear_button_height_4xn_s3;
                    }
                } else if (screenSize >= 5.0 && screenSize < 6.0) {
                    if (densityDpi == 320) {
                        cellWidthRes = R.dimen.workspace_cell_width_4xn_note2;
                        cellHeightRes = R.dimen.workspace_cell_height_4xn_note2;
                        workspacePaddingTop = R.dimen.workspace_padding_top_4xn_note2;
                        hotseatsPaddingSide = R.dimen.hotseats_padding_side_4xn_note2;
                        hotseatsPaddingTop = R.dimen.hotseats_padding_top_4xn_note2;
                        hotseatsPaddingBottom = R.dimen.hotseats_padding_bottom_4xn_note2;
                        folderPreviewWidth = R.dimen.folder_preview_width_4xn_note2;
                        folderPreviewHeight = R.dimen.folder_preview_height_4xn_note2;
                        clearButtonWidth = R.dimen.clear_button_width_4xn_note2;
                        clearButtonHeight = R.dimen.clear_button_height_4xn_note2;
                        clearButtonTitlePaddingTop = R.dimen.clear_button_title_paddingTop_note2;
                    }
                } else if (screenSize >= 6.0) {
                    // The 6-inch band has no density condition. It also swaps the hotseat, seek
                    // bar, margin and widget IDs, so toCellSpanX/Y divide by the larger-screen
                    // measure sizes.
                    hotseatsHeight = R.dimen.hotseats_height_6_inches;
                    seekBarHeight = R.dimen.workspace_seekbar_height_6_inches;
                    cellWidthRes = R.dimen.workspace_cell_width_4xn_6_inches;
                    cellHeightRes = R.dimen.workspace_cell_height_4xn_6_inches;
                    workspacePaddingTop = R.dimen.workspace_padding_top_4xn_6_inches;
                    hotseatsPaddingSide = R.dimen.hotseats_padding_side_4xn_6_inches;
                    hotseatsPaddingTop = R.dimen.hotseats_padding_top_4xn_6_inches;
                    hotseatsPaddingBottom = R.dimen.hotseats_padding_bottom_4xn_6_inches;
                    folderPreviewWidth = R.dimen.folder_preview_width_4xn_6_inches;
                    folderPreviewHeight = R.dimen.folder_preview_height_4xn_6_inches;
                    clearButtonWidth = R.dimen.clear_button_width_4xn_6_inches;
                    clearButtonHeight = R.dimen.clear_button_height_4xn_6_inches;

                    workspaceMarginBottom = R.dimen.workspace_margin_bottom_6_inches;
                    clearButtonTitlePaddingTop = R.dimen.clear_button_title_paddingTop_6_inches;
                    cellPaddingBottomMin = R.dimen.workspace_cell_padding_bottom_min_6_inches;
                    multiSelectContainerHeight = R.dimen.multi_select_container_height_4xn_6_inches;
                    widgetMeasureWidthRes = R.dimen.workspace_widget_cell_measure_width_4xn_6_inches;
                    widgetMeasureHeightRes = R.dimen.workspace_widget_cell_measure_height_4xn_6_inches;
                    widgetMinWidthRes = R.dimen.workspace_widget_cell_min_width_4xn_6_inches;
                    widgetMinHeightRes = R.dimen.workspace_widget_cell_min_height_4xn_6_inches;
                }

                /*MX3*/
                if (DeviceModelUtils.isFlymeOs3()) {
                    // Runs after the inch bands, so when the DeviceModelUtils OS check passes, its
                    // cell, folder, hotseat and clear-button IDs replace whatever a band chose.
                    cellWidthRes = R.dimen.workspace_cell_width_mx3;
                    cellHeightRes = R.dimen.workspace_cell_height_mx3;
                    folderPreviewWidth = R.dimen.folder_preview_width_mx3;
                    folderPreviewHeight = R.dimen.folder_preview_height_mx3;
                    hotseatsHeight = R.dimen.hotseats_height_mx3;
                    hotseatsPaddingBottom = R.dimen.hotseats_padding_bottom_mx3;
                    // Both fields hold dimension IDs, so this makes the workspace bottom margin
                    // resolve to the hotseat height of this branch.
                    workspaceMarginBottom = hotseatsHeight;
                    clearButtonWidth = R.dimen.clear_button_width_mx3;
                    clearButtonHeight = R.dimen.clear_button_height_mx3;
                }
                break;
            // Indices 2 and 3 are the 5-column grids, with their own widget, cell and
            // title-padding IDs.
            case 2:
            case 3:
                widgetMinWidthRes = R.dimen.workspace_widget_cell_min_width_5xn;
                widgetMinHeightRes = R.dimen.workspace_widget_cell_min_height_5xn;
                widgetMeasureWidthRes = R.dimen.workspace_widget_cell_measure_width_5xn;
                widgetMeasureHeightRes = R.dimen.workspace_widget_cell_measure_height_5xn;
                widgetPaddingTop = R.dimen.workspace_widget_padding_top_5xn;
                widgetPaddingBottom = R.dimen.workspace_widget_padding_bottom_5xn;

                cellWidthRes = R.dimen.workspace_cell_width_5xn;
                cellHeightRes = R.dimen.workspace_cell_height_5xn;
                workspacePaddingTop = R.dimen.workspace_padding_top_5xn;
                hotseatsPaddingSide = R.dimen.hotseats_padding_side_5xn;
                hotseatsPaddingTop = R.dimen.hotseats_padding_top_5xn;
                hotseatsPaddingBottom = R.dimen.hotseats_padding_bottom_5xn;
                folderPreviewWidth = R.dimen.folder_preview_width_5xn;
                folderPreviewHeight = R.dimen.folder_preview_height_5xn;
                clearButtonWidth = R.dimen.clear_button_width_5xn;
                clearButtonHeight = R.dimen.clear_button_height_5xn;

                clearButtonTitlePaddingTop = R.dimen.clear_button_title_paddingTop_5xn;
                // The 5-inch band applies at any density. The 6-inch band applies only below 480
                // dpi, so a 6-inch screen at 480 dpi or more keeps the base 5xn set.
                if (screenSize >= 5 && screenSize < 6) {
                    cellWidthRes = R.dimen.workspace_cell_width_5xn_5_inches;
                    cellHeightRes = R.dimen.workspace_cell_height_5xn_5_inches;
                    workspacePaddingTop = R.dimen.workspace_padding_top_5xn_5_inches;
                    hotseatsPaddingSide = R.dimen.hotseats_padding_side_5xn_5_inches;
                    hotseatsPaddingTop = R.dimen.hotseats_padding_top_5xn_5_inches;
                    hotseatsPaddingBottom = R.dimen.hotseats_padding_bottom_5xn_5_inches;
                    folderPreviewWidth = R.dimen.folder_preview_width_5xn_5_inches;
                    folderPreviewHeight = R.dimen.folder_preview_height_5xn_5_inches;
                    clearButtonWidth = R.dimen.clear_button_width_5xn_5_inches;
                    clearButtonHeight = R.dimen.clear_button_height_5xn_5_inches;
                } else if (screenSize >= 6 && densityDpi < 480){
                    hotseatsHeight = R.dimen.hotseats_height_6_inches;
                    seekBarHeight = R.dimen.workspace_seekbar_height_6_inches;
                    cellWidthRes = R.dimen.workspace_cell_width_5xn_6_inches;
                    cellHeightRes = R.dimen.workspace_cell_height_5xn_6_inches;
                    workspacePaddingTop = R.dimen.workspace_padding_top_5xn_6_inches;
                    hotseatsPaddingSide = R.dimen.hotseats_padding_side_5xn_6_inches;
                    hotseatsPaddingTop = R.dimen.hotseats_padding_top_5xn_6_inches;
                    hotseatsPaddingBottom = R.dimen.hotseats_padding_bottom_5xn_6_inches;
                    folderPreviewWidth = R.dimen.folder_preview_width_5xn_6_inches;
                    folderPreviewHeight = R.dimen.folder_preview_height_5xn_6_inches;
                    clearButtonWidth = R.dimen.clear_button_width_5xn_6_inches;
                    clearButtonHeight = R.dimen.clear_button_height_5xn_6_inches;

                    workspaceMarginBottom = R.dimen.workspace_margin_bottom_6_inches;
                    clearButtonTitlePaddingTop = R.dimen.clear_button_title_paddingTop_6_inches;
                    cellPaddingBottomMin = R.dimen.workspace_cell_padding_bottom_min_6_inches;
                    multiSelectContainerHeight = R.dimen.multi_select_container_height_5xn_6_inches;
                    widgetMeasureWidthRes = R.dimen.workspace_widget_cell_measure_width_5xn_6_inches;
                    widgetMeasureHeightRes = R.dimen.workspace_widget_cell_measure_height_5xn_6_inches;
                    widgetMinWidthRes = R.dimen.workspace_widget_cell_min_width_5xn_6_inches;
                    widgetMinHeightRes = R.dimen.workspace_widget_cell_min_height_5xn_6_inches;
                }

                /*MX3*/
                if (DeviceModelUtils.isFlymeOs3()) {
                    // For the 5-column grids the OS check changes only the clear-button IDs. Cell
                    // and folder sizes keep the band's choice.
                    clearButtonWidth = R.dimen.clear_button_width_5xn_mx3;
                    clearButtonHeight = R.dimen.clear_button_height_5xn_mx3;
                    clearButtonTitlePaddingTop = R.dimen.clear_button_title_paddingTop_5xn_mx3;
                }
                break;
            // Indices 4 and 5 are the 6-column grids. They have no 5-inch band: only screens of 6
            // inches or more below 480 dpi get the larger set.
            case 4:
            case 5:
                widgetMinWidthRes = R.dimen.workspace_widget_cell_min_width_6xn;
                widgetMinHeightRes = R.dimen.workspace_widget_cell_min_height_6xn;
                widgetMeasureWidthRes = R.dimen.workspace_widget_cell_measure_width_6xn;
                widgetMeasureHeightRes = R.dimen.workspace_widget_cell_measure_height_6xn;
                widgetPaddingTop = R.dimen.workspace_widget_padding_top_6xn;
                widgetPaddingBottom = R.dimen.workspace_widget_padding_bottom_6xn;

                cellWidthRes = R.dimen.workspace_cell_width_6xn;
                cellHeightRes = R.dimen.workspace_cell_height_6xn;
                workspacePaddingTop = R.dimen.workspace_padding_top_6xn;
                hotseatsPaddingSide = R.dimen.hotseats_padding_side_6xn;
                hotseatsPaddingTop = R.dimen.hotseats_padding_top_6xn;
                hotseatsPaddingBottom = R.dimen.hotseats_padding_bottom_6xn;
                folderPreviewWidth = R.dimen.folder_preview_width_6xn;
                folderPreviewHeight = R.dimen.folder_preview_height_6xn;
                clearButtonWidth = R.dimen.clear_button_width_6xn;
                clearButtonHeight = R.dimen.clear_button_height_6xn;
                clearButtonTitlePaddingTop = R.dimen.clear_button_title_paddingTop_6xn;
                if (screenSize >= 6 && densityDpi < 480){
                    hotseatsHeight = R.dimen.hotseats_height_6_inches;
                    seekBarHeight = R.dimen.workspace_seekbar_height_6_inches;
                    cellWidthRes = R.dimen.workspace_cell_width_6xn_6_inches;
                    cellHeightRes = R.dimen.workspace_cell_height_6xn_6_inches;
                    workspacePaddingTop = R.dimen.workspace_padding_top_6xn_6_inches;
                    hotseatsPaddingSide = R.dimen.hotseats_padding_side_6xn_6_inches;
                    hotseatsPaddingTop = R.dimen.hotseats_padding_top_6xn_6_inches;
                    hotseatsPaddingBottom = R.dimen.hotseats_padding_bottom_6xn_6_inches;
                    folderPreviewWidth = R.dimen.folder_preview_width_6xn_6_inches;
                    folderPreviewHeight = R.dimen.folder_preview_height_6xn_6_inches;
                    clearButtonWidth = R.dimen.clear_button_width_6xn_6_inches;
                    clearButtonHeight = R.dimen.clear_button_height_6xn_6_inches;

                    workspaceMarginBottom = R.dimen.workspace_margin_bottom_6_inches;
                    clearButtonTitlePaddingTop = R.dimen.clear_button_title_paddingTop_6_inches;
                    cellPaddingBottomMin = R.dimen.workspace_cell_padding_bottom_min_6_inches;
                    multiSelectContainerHeight = R.dimen.multi_select_container_height_6xn_6_inches;
                    widgetMeasureWidthRes = R.dimen.workspace_widget_cell_measure_width_6xn_6_inches;
                    widgetMeasureHeightRes = R.dimen.workspace_widget_cell_measure_height_6xn_6_inches;
                    widgetMinWidthRes = R.dimen.workspace_widget_cell_min_width_6xn_6_inches;
                    widgetMinHeightRes = R.dimen.workspace_widget_cell_min_height_6xn_6_inches;
                }

                break;
            default:
                // Grids that are not in the index table use the general 4-column set, with no inch
                // bands and no OS check. The cell bottom padding and title padding keep the
                // general IDs assigned at the top.
                widgetMinWidthRes = R.dimen.workspace_widget_cell_min_width;
                widgetMinHeightRes = R.dimen.workspace_widget_cell_min_height;
                widgetMeasureWidthRes = R.dimen.workspace_widget_cell_measure_width;
                widgetMeasureHeightRes = R.dimen.workspace_widget_cell_measure_height;
                widgetPaddingTop = R.dimen.workspace_widget_padding_top;
                widgetPaddingBottom = R.dimen.workspace_widget_padding_bottom;

                cellWidthRes = R.dimen.workspace_cell_width;
                cellHeightRes = R.dimen.workspace_cell_height;
                workspacePaddingTop = R.dimen.workspace_padding_top;
                hotseatsPaddingSide = R.dimen.hotseats_padding_side;
                hotseatsPaddingTop = R.dimen.hotseats_padding_top;
                hotseatsPaddingBottom = R.dimen.hotseats_padding_bottom;
                folderPreviewWidth = R.dimen.folder_preview_width;
                folderPreviewHeight = R.dimen.folder_preview_height;
                clearButtonWidth = R.dimen.clear_button_width;
                clearButtonHeight = R.dimen.clear_button_height;
        }

        /*MX series*/
        if (DeviceModelUtils.isMeizuLegacyDevice()) {
            // On the legacy-device branch, the cellWidthRes and cellHeightRes picked by the switch
            // are ignored, and the title padding is replaced as well.
            cellWidth = res.getDimensionPixelSize(R.dimen.workspace_cell_width_flyme);
            cellHeight = res.getDimensionPixelSize(R.dimen.workspace_cell_height_flyme);
            clearButtonTitlePaddingTop = R.dimen.clear_button_title_paddingTop_mx;
        } else {
            cellWidth = res.getDimensionPixelSize(cellWidthRes);
            cellHeight = res.getDimensionPixelSize(cellHeightRes);
        }

        // Applied last, so it overrides every cell size chosen above. The short-side ranges
        // 720–800 and 600–719 do not overlap, so at most one of the two branches runs. Both
        // require at least 7 inches, which an unlisted model at 0.0 never has.
        if (isLargeScreenLowDensity(densityDpi)) {
            cellWidth = res.getDimensionPixelSize(R.dimen.workspace_cell_width_720plargescreenlowdensity);
            cellHeight = res.getDimensionPixelSize(R.dimen.workspace_cell_height_720plargescreenlowdensity);
            folderPreviewWidth = R.dimen.folder_preview_width_720plargescreenlowdensity;
            folderPreviewHeight = R.dimen.folder_preview_height_720plargescreenlowdensity;
            clearButtonWidth = R.dimen.clear_button_width_720plargescreenlowdensity;
            clearButtonHeight = R.dimen.clear_button_height_720plargescreenlowdensity;
        } else if (isMediumScreenLowDensity(densityDpi)) {
            cellWidth = res.getDimensionPixelSize(R.dimen.workspace_cell_width_600plargescreenlowdensity);
            cellHeight = res.getDimensionPixelSize(R.dimen.workspace_cell_height_600plargescreenlowdensity);
            folderPreviewWidth = R.dimen.folder_preview_width_600plargescreenlowdensity;
            folderPreviewHeight = R.dimen.folder_preview_height_600plargescreenlowdensity;
            clearButtonWidth = R.dimen.clear_button_width_600plargescreenlowdensity;
            clearButtonHeight = R.dimen.clear_button_height_600plargescreenlowdensity;
        }

    }

    /**
     * Like the other layout getters below that return int, except the screen sides, this returns
     * an R.dimen ID to be resolved by the caller, not a pixel count.
     */
    public static int getWorkspacePaddingTop() {
        return workspacePaddingTop;
    }

    public static int getHotseatsPaddingSide() {
        return hotseatsPaddingSide;
    }

    public static int getHotseatsPaddingTop() {
        return hotseatsPaddingTop;
    }

    public static int getHotseatsPaddingBottom() {
        return hotseatsPaddingBottom;
    }

    public static int getFolderPreviewWidth() {
        return folderPreviewWidth;
    }

    public static int getFolderPreviewHeight() {
        return folderPreviewHeight;
    }

    public static int getClearButtonWidth() {
        return clearButtonWidth;
    }

    public static int getClearButtonHeight() {
        return clearButtonHeight;
    }

    /**
     * Pixel lengths, unlike the resource-ID getters around them. Both are 0 until initialize has
     * run.
     */
    public static int getScreenLongSide() {
        return screenLongSide;
    }

    public static int getScreenShortSide() {
        return screenShortSide;
    }

    /**
     * The widget resource-ID getters expose the IDs that initialize resolves into pixels. Callers
     * that need the same pixel values can use getWidgetMinWidth and getWidgetMinHeight instead.
     */
    public static int getWidgetMinWidthRes() {
        return widgetMinWidthRes;
    }

    public static int getWidgetMinHeightRes() {
        return widgetMinHeightRes;
    }

    public static int getWidgetMeasureWidthRes() {
        return widgetMeasureWidthRes;
    }

    public static int getWidgetMeasureHeightRes() {
        return widgetMeasureHeightRes;
    }

    public static int getWidgetPaddingTop() {
        return widgetPaddingTop;
    }

    public static int getWidgetPaddingBottom() {
        return widgetPaddingBottom;
    }

    public static int getHotseatsHeight() {
        return hotseatsHeight;
    }

    public static int getSeekBarHeight() {
        return seekBarHeight;
    }

    public static int getWorkspaceMarginBottom() {
        return workspaceMarginBottom;
    }

    public static int getClearButtonTitlePaddingTop() {
        return clearButtonTitlePaddingTop;
    }

    public static float getScreenSizeInches() {
            // Build.MODEL is lowercased with Locale.ROOT so the key does not change with the
            // user's locale case rules. The table is consulted on every call, with no caching.
            Float screenSize = (Float) ScreenLayoutConfig.screenSizeByModel.get(Build.MODEL.toLowerCase(Locale.ROOT));
            // A model missing from the table yields 0.0, which falls below every inch threshold in
            // this class and so takes each default path.
            return (screenSize != null) ? screenSize.floatValue() : 0.0f;
    }

    public static int getCellPaddingBottomMin() {
        return cellPaddingBottomMin;
    }

    /**
     * Buckets the given density into 240, 320 or 480 dpi, measured against 240.
     * @param value
     */
    public static void setDensity(int value){
        // Worked cases: 240 gives a ratio of 1.0 and the bucket 240; 320 gives 1.33 and the bucket
        // 320; 360 gives exactly 1.5 and still 320; 480 gives 2.0 and the bucket 480. A value of
        // zero or below lands in 240.
        float ratio=value/240f;
        if(ratio<=1f){
            ScreenLayoutConfig.densityDpi = 240;
        } else  if (ratio>1 && ratio<=1.5){
            ScreenLayoutConfig.densityDpi = 320;
        } else {
            ScreenLayoutConfig.densityDpi = 480;
        }
    }

    /**
     * Returns the raw density after initialize, or the bucket if setDensity ran later.
     */
    public static int getDensityDpi() {
        return densityDpi;
    }

    public static int getMultiSelectContainerHeight() {
        return multiSelectContainerHeight; 
    }
    public static int getIconTitlePaddingBottom(){
        return iconTitlePaddingBottom;
    }

    public static final float getCellWidthRatio() {
        return cellWidthRatio;
    }

    public static final float getCellHeightRatio() {
        return cellHeightRatio;
    }

    /**
     * Shrinks content on screens of 7 inches or more by comparing four rows to the actual row
     * count, so 5 rows give 0.8 and 6 rows give about 0.67. Smaller or unknown screens return 1.0.
     */
    public static final float getLargeScaleRatio() {
        float screenSize = ScreenLayoutConfig.getScreenSizeInches();
        if (screenSize >= 7.0f) {
            return 4.0F / cellCountY;
        } else {
            return 1.0f;
        }
    }

    /**
     * Returns whether the two strings start with different characters.
     */
    public static boolean firstCharDiffers(String tag, String tag1) {
        // Compares only index 0, so an empty string makes charAt throw
        // StringIndexOutOfBoundsException, and a null argument throws NullPointerException.
        return (tag1.charAt(0) != tag.charAt(0));
    }

    public static int getCellPaddingBottomRes() {
        return cellPaddingBottomRes;
    }

    /**
     * Pixel value resolved at the end of initialize. It is 0 before then.
     */
    public static int getCellPaddingBottomPx() {
        return cellPaddingBottomPx;
    }

    /**
     * True for a short side of 720 to 800 px inclusive, a table size of at least 7 inches, and a
     * density below 240. For example, 768 px, 7.0 inches and 213 dpi qualify, while 240 dpi does
     * not.
     */
    public static boolean isLargeScreenLowDensity(int densityDpi) {
        return ScreenLayoutConfig.getScreenShortSide() >= 720
                && ScreenLayoutConfig.getScreenShortSide() <= 800
                && ScreenLayoutConfig.getScreenSizeInches() >= 7.0
                && densityDpi < 240;
    }

    /**
     * The 600–719 px band of the same test. For example, a 600 px short side, 7.0 inches and 160
     * dpi qualify. Its range starts where isLargeScreenLowDensity ends, so the two never both
     * return true.
     */
    public static boolean isMediumScreenLowDensity(int densityDpi) {
        return ScreenLayoutConfig.getScreenShortSide() >= 600
                && ScreenLayoutConfig.getScreenShortSide() < 720
                && ScreenLayoutConfig.getScreenSizeInches() >= 7.0
                && densityDpi < 240;
    }
}
