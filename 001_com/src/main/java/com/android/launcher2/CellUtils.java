/*
 * Works out the home-screen grid for the current device and keeps the result in static fields for
 * the rest of the launcher to read. init picks the column and row counts from integer resources,
 * the first-run flag, a table of screen sizes keyed by model name and a stored "NxM" preference,
 * then writes the final size back to that preference. From those counts it chooses a set of
 * dimension resource IDs (cell, hotseat, folder preview, clear button, widget cell), reads the
 * cell size in pixels and derives padding, gap, database name and default workspace XML. Every
 * getter only returns what init stored, so init must run before any of them is used.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.android.launcher2.gadget.GadgetUtils;
import com.miui.home.config.UserPreferenceManager;
import com.miui.mihome2.R;

import java.util.HashMap;
import java.util.Locale;

public class CellUtils {
    /**
     * Pixel size of one widget measuring cell, read in init from the chosen widget-measure
     * resources; getCellXFromPixel and getCellYFromPixel divide by these, so they are zero until
     * init has run.
     */
    private static int cellMeasureWidth;
    private static int cellMeasureHeight;
    /**
     * The -1 defaults mark values that init has not set yet; init always replaces them with real
     * pixel sizes or counts.
     */
    private static int iconWidth = -1;
    private static int iconHeight = -1;
    private static int cellCountX = -1;
    private static int cellCountY = -1;
    /**
     * Cell size in pixels, written by applyDimensionResources from the chosen cell resources. It
     * is public and mutable, and init reads it for pagePaddingX and cellGap, so that order must
     * hold.
     */
    public static int cellWidthPx = -1;
    public static int cellHeightPx = -1;
    /**
     * Column count plus how many extra icon-wide groups of cellCountX fit across the screen;
     * computed once in init.
     */
    private static int maxCellCountX = -1;
    /**
     * SQLite file name derived from the layout string, so each grid size keeps its own database.
     */
    private static String databaseName;
    /**
     * Path of a possible customised workspace XML, named after the same layout string as the
     * bundled default.
     */
    private static String customWorkspacePath;
    /**
     * Resolved XML resource ID for the default workspace, or the empty-workspace XML when no
     * resource matches the layout.
     */
    private static int defaultWorkspaceResId;
    private static String defaultWorkspaceName;
    /**
     * Horizontal page padding in pixels that centres a cell inside its hotseat column; see the
     * worked example in init.
     */
    private static int pagePaddingX;
    private static int screenHeight;
    private static int screenWidth;
    private static int widgetCellMinWidth;
    /**
     * Fields ending in Res hold resource IDs, not pixels; callers pass them to
     * Resources.getDimensionPixelSize themselves. applyDimensionResources sets them for the chosen
     * layout.
     */
    private static int widgetCellMinWidthRes;
    private static int widgetCellMinHeight;
    private static int widgetCellMinHeightRes;
    private static int widgetCellMeasureWidthRes;
    private static int widgetCellMeasureHeightRes;
    private static int widgetPaddingTopRes;
    private static int widgetPaddingBottomRes;
    private static int workspacePaddingTopRes;
    private static int hotseatsHeightRes;
    private static int seekbarHeightRes;
    private static int workspaceMarginBottomRes;
    private static int hotseatsPaddingSideRes;
    private static int hotseatsPaddingBottomRes;
    private static int hotseatsPaddingTopRes;
    private static int folderPreviewWidthRes;
    private static int folderPreviewHeightRes;
    private static int clearButtonWidthRes;
    private static int clearButtonHeightRes;
    private static int clearButtonTitlePaddingTopRes;
    private static int cellPaddingBottomMinRes;
    private static int multiSelectContainerHeightRes;
    /**
     * Even horizontal space between neighbouring cells once both page paddings are taken out.
     */
    private static int cellGap;
    /**
     * Screen density taken from the display metrics in init; setDensityDpi can replace it later.
     */
    private static int densityDpi;
    /**
     * Raw map from model name to diagonal size in inches, stored as a String and parsed by
     * getDeviceScreenInches.
     */
    private static HashMap deviceScreenInches;

    static {
        // Filled once when the class loads. Lookups use the device model in lower case, so a key
        // has to be written in lower case to match.
        CellUtils.deviceScreenInches = new HashMap();
        CellUtils.deviceScreenInches.put("gt-i9006", "5.7");
        CellUtils.deviceScreenInches.put("gt-n9002", "5.7");
        CellUtils.deviceScreenInches.put("gt-n9008", "5.7");
        CellUtils.deviceScreenInches.put("gt-n9009", "5.7");
        CellUtils.deviceScreenInches.put("gt-i9200", "6.3");
        CellUtils.deviceScreenInches.put("gt-n900", "6.7");
        CellUtils.deviceScreenInches.put("i9220+", "5.3");
        CellUtils.deviceScreenInches.put("gt-n5100", "8.0");
        CellUtils.deviceScreenInches.put("i9150", "5.8");
        CellUtils.deviceScreenInches.put("gt-i9208", "6.3");
        CellUtils.deviceScreenInches.put("gt-n8000", "10.1");
        CellUtils.deviceScreenInches.put("sch-i889", "5.3");
        CellUtils.deviceScreenInches.put("gt-n7005", "5.3");
        CellUtils.deviceScreenInches.put("samsung-SGH-I717", "5.3");
        CellUtils.deviceScreenInches.put("V930", "5.3");
        CellUtils.deviceScreenInches.put("htc One", "5.4");
        CellUtils.deviceScreenInches.put("thl w7", "5.7");
        CellUtils.deviceScreenInches.put("k-touch s5", "5.0");
        CellUtils.deviceScreenInches.put("htc butterfly", "5");
        CellUtils.deviceScreenInches.put("td800", "5");
        CellUtils.deviceScreenInches.put("sh530U", "5");
        CellUtils.deviceScreenInches.put("tcl D920", "5");
        CellUtils.deviceScreenInches.put("a700", "5");
        CellUtils.deviceScreenInches.put("zp900", "5");
        CellUtils.deviceScreenInches.put("mx58T air", "5");
        CellUtils.deviceScreenInches.put("mx86_hasz", "5");

        CellUtils.deviceScreenInches.put("hs-t960", "5");
        CellUtils.deviceScreenInches.put("v936", "5");

        CellUtils.deviceScreenInches.put("zp950", "5.7");
        CellUtils.deviceScreenInches.put("thl w6", "5.3");
        CellUtils.deviceScreenInches.put("conor eg189", "5.3");
        CellUtils.deviceScreenInches.put("v990", "5.3");
        CellUtils.deviceScreenInches.put("zp950h", "5.3");
        CellUtils.deviceScreenInches.put("mlais mx86", "5.7");
        CellUtils.deviceScreenInches.put("dxuan x90", "5.0");
        CellUtils.deviceScreenInches.put("p550t", "5.0");
        CellUtils.deviceScreenInches.put("mx3", "5.1");
        CellUtils.deviceScreenInches.put("l39h", "5.0");
        CellUtils.deviceScreenInches.put("k900", "5.0");
        CellUtils.deviceScreenInches.put("vivo x3", "5.0");
        CellUtils.deviceScreenInches.put("hwc8815", "5.0");
        CellUtils.deviceScreenInches.put("lenovo p780", "5.0");
        CellUtils.deviceScreenInches.put("htc x920e", "5.0");
        CellUtils.deviceScreenInches.put("lenovo s920", "5.3");
        CellUtils.deviceScreenInches.put("galaxy s5", "5.0");
        CellUtils.deviceScreenInches.put("c6802", "6.4");
        
        CellUtils.deviceScreenInches.put("gt-i9300", "4.8");
        CellUtils.deviceScreenInches.put("mi 2a", "4.5");
        CellUtils.deviceScreenInches.put("gt-n7100", "5.5");
        CellUtils.deviceScreenInches.put("huawei c8813", "4.5");
        CellUtils.deviceScreenInches.put("k-touch t619", "4.5");
        CellUtils.deviceScreenInches.put("gt-i9500", "5");
        CellUtils.deviceScreenInches.put("huawei t8951", "4.5");
        CellUtils.deviceScreenInches.put("zte u930", "4.5");
        CellUtils.deviceScreenInches.put("gt-n7000", "5.3");
        CellUtils.deviceScreenInches.put("zte n880e", "4.5");
        
        CellUtils.deviceScreenInches.put("huawei c8813q", "4.5");
        CellUtils.deviceScreenInches.put("blade", "4.5");
        CellUtils.deviceScreenInches.put("lenovo a820t", "4.5");
        CellUtils.deviceScreenInches.put("lenovo a798t", "4.5");
        CellUtils.deviceScreenInches.put("k-touch t619+", "4.5");
        CellUtils.deviceScreenInches.put("huawei c8812e", "4.5");
        
        CellUtils.deviceScreenInches.put("z7", "6.3");
        CellUtils.deviceScreenInches.put("2013022", "4.7");
       
        CellUtils.deviceScreenInches.put("galaxy nexus", "4.65");
        CellUtils.deviceScreenInches.put("huawei u9508", "4.5");
        CellUtils.deviceScreenInches.put("huawei g520-5000", "4.5");
        CellUtils.deviceScreenInches.put("coolpad7295", "5");
        CellUtils.deviceScreenInches.put("lenovo a820", "4.5");
        
        CellUtils.deviceScreenInches.put("8190", "4.5");
        CellUtils.deviceScreenInches.put("lenovo s720", "4.5");
        CellUtils.deviceScreenInches.put("huawei y310-5000", "4.5");
        CellUtils.deviceScreenInches.put("gt-n7102", "5.5");
        CellUtils.deviceScreenInches.put("nexus 4", "4.7");
        CellUtils.deviceScreenInches.put("gt-i9308", "4.8");
        CellUtils.deviceScreenInches.put("x909", "5");
        CellUtils.deviceScreenInches.put("htc one x", "4.7");
        CellUtils.deviceScreenInches.put("lenovo a630t", "4.5");
        CellUtils.deviceScreenInches.put("lenovo s890", "5");
        
        CellUtils.deviceScreenInches.put("lenovo a800", "4.5");
        CellUtils.deviceScreenInches.put("lenovo s899t", "4.5");
        CellUtils.deviceScreenInches.put("huawei g510-0010", "4.5");
        CellUtils.deviceScreenInches.put("lenovo p700", "4.5");
        CellUtils.deviceScreenInches.put("zte v955", "4.5");
        
        CellUtils.deviceScreenInches.put("gt-n7108", "5.5");
        CellUtils.deviceScreenInches.put("gt-i9220", "5.3");
        CellUtils.deviceScreenInches.put("coolpad 5890", "4.5");
        CellUtils.deviceScreenInches.put("zte u817", "4.5");
        CellUtils.deviceScreenInches.put("lenovo p770", "4.5");
        CellUtils.deviceScreenInches.put("8720", "5");
        CellUtils.deviceScreenInches.put("lg-lu6200", "4.5");
        CellUtils.deviceScreenInches.put("u705t", "4.5");
        CellUtils.deviceScreenInches.put("huawei t8950", "4.5");
        CellUtils.deviceScreenInches.put("huawei u8950d", "4.5");
        CellUtils.deviceScreenInches.put("huawei c8813d", "4.5");
        CellUtils.deviceScreenInches.put("gt-i9082", "5");
        CellUtils.deviceScreenInches.put("sch-n719", "5.5");
        CellUtils.deviceScreenInches.put("lenovo k860i", "5");
        
        CellUtils.deviceScreenInches.put("zte u956", "5"); 
        CellUtils.deviceScreenInches.put("zte n909", "4.5"); 
        CellUtils.deviceScreenInches.put("huawei c8950d", "4.5"); 
        CellUtils.deviceScreenInches.put("lenovo p700i", "4.5"); 
        CellUtils.deviceScreenInches.put("lenovo k860", "5"); 
        CellUtils.deviceScreenInches.put("vivo x1", "4.7"); 
        CellUtils.deviceScreenInches.put("8085", "4.7"); 
        CellUtils.deviceScreenInches.put("huawei c8815", "5"); 
        CellUtils.deviceScreenInches.put("vivo x1st", "4.7"); 
        CellUtils.deviceScreenInches.put("lenovo a765e", "4.5");
        CellUtils.deviceScreenInches.put("gt-i9508", "5");
        CellUtils.deviceScreenInches.put("zte u930hd", "4.5"); 
        CellUtils.deviceScreenInches.put("huawei a199", "5"); 
        CellUtils.deviceScreenInches.put("gt-i8552", "4.7"); 
        
        CellUtils.deviceScreenInches.put("htc sensation xl with beats audio x315e", "4.7"); 
        CellUtils.deviceScreenInches.put("huawei g520-t10", "4.5"); 
        CellUtils.deviceScreenInches.put("coolpad 7295+", "5"); 
        CellUtils.deviceScreenInches.put("amoi n821", "4.5"); 
        CellUtils.deviceScreenInches.put("nexus 7", "7"); 
        
        CellUtils.deviceScreenInches.put("lenovo s880i", "5"); 
        CellUtils.deviceScreenInches.put("huawei y210-2010", "5"); 
        CellUtils.deviceScreenInches.put("lenovo s880", "5"); 
        CellUtils.deviceScreenInches.put("amoi n820", "4.5"); 
        CellUtils.deviceScreenInches.put("sch-i959", "5"); 
        CellUtils.deviceScreenInches.put("la-m1", "4.5"); 
        CellUtils.deviceScreenInches.put("zte n881e", "4.5"); 
        CellUtils.deviceScreenInches.put("k-touch u86", "4.5"); 
        CellUtils.deviceScreenInches.put("gt-i9502", "5");
        CellUtils.deviceScreenInches.put("a1_07", "7");
        
        CellUtils.deviceScreenInches.put("lenovo a830", "5");
        CellUtils.deviceScreenInches.put("huawei y210-0010", "5");
        CellUtils.deviceScreenInches.put("vivo s9", "4.5");
        CellUtils.deviceScreenInches.put("w9", "5.7");
        CellUtils.deviceScreenInches.put("zte v967s", "5"); 
        
        CellUtils.deviceScreenInches.put("lg-p880", "4.7"); 
        CellUtils.deviceScreenInches.put("amoi n828", "4.5"); 
        CellUtils.deviceScreenInches.put("gt-i9228", "5.3"); 
        CellUtils.deviceScreenInches.put("k-touch t760", "4.5"); 
        CellUtils.deviceScreenInches.put("vivo xplay", "5.7"); 
        
        CellUtils.deviceScreenInches.put("coolpad 7295a", "5");
        CellUtils.deviceScreenInches.put("lenovo a590", "5");
        CellUtils.deviceScreenInches.put("huawei g610-u00", "5");
        CellUtils.deviceScreenInches.put("zte v987", "5");
        CellUtils.deviceScreenInches.put("huawei y310-t10", "4.5");
        
        CellUtils.deviceScreenInches.put("c6603", "5"); 
        CellUtils.deviceScreenInches.put("zte n881f", "4.5"); 
        CellUtils.deviceScreenInches.put("gn800", "5"); 
        CellUtils.deviceScreenInches.put("huawei p6-t00", "4.7"); 
        CellUtils.deviceScreenInches.put("lt28h", "4.6"); 
        
        CellUtils.deviceScreenInches.put("gt-i9505", "5"); 
        CellUtils.deviceScreenInches.put("jy-g3", "4.5"); 
        CellUtils.deviceScreenInches.put("lt29i", "4.6"); 
        CellUtils.deviceScreenInches.put("gt-p3100", "7"); 
        CellUtils.deviceScreenInches.put("huawei g525-u00", "4.5"); 
        
        CellUtils.deviceScreenInches.put("shv-e120l", "4.65");
        CellUtils.deviceScreenInches.put("htc s720e", "4.7");
        CellUtils.deviceScreenInches.put("sch-i939", "4.8");
        CellUtils.deviceScreenInches.put("gt-i9260", "4.65");
        CellUtils.deviceScreenInches.put("gt-i9268", "4.65");
        CellUtils.deviceScreenInches.put("sch-i929", "4.52");
        CellUtils.deviceScreenInches.put("coolpad 7290", "4.5");
        CellUtils.deviceScreenInches.put("gt-n7105", "5.5");
        CellUtils.deviceScreenInches.put("v9", "4.5");
        CellUtils.deviceScreenInches.put("huawei p6-c00", "4.7");
        CellUtils.deviceScreenInches.put("x909t", "5");
        CellUtils.deviceScreenInches.put("lenovo a820e", "4.5");
        CellUtils.deviceScreenInches.put("gn708w", "4.5");
        CellUtils.deviceScreenInches.put("htc 802w", "4.7");
        CellUtils.deviceScreenInches.put("htc one", "4.7");
        CellUtils.deviceScreenInches.put("la-q1", "4.7");
        CellUtils.deviceScreenInches.put("lenovo a670t", "4.5");
        CellUtils.deviceScreenInches.put("huawei mt1-u06", "4.7");
        CellUtils.deviceScreenInches.put("sch-i879", "5");
        CellUtils.deviceScreenInches.put("gt-i9128", "5");
        CellUtils.deviceScreenInches.put("coolpad 5930", "5");
        CellUtils.deviceScreenInches.put("vivo y19t", "4.5");
        CellUtils.deviceScreenInches.put("lnv-lenovo s870e", "4.5");
        CellUtils.deviceScreenInches.put("zte u985", "4.5");
        CellUtils.deviceScreenInches.put("m3", "5");
        CellUtils.deviceScreenInches.put("s880", "5");
        CellUtils.deviceScreenInches.put("iocean x7", "5");
        CellUtils.deviceScreenInches.put("gt-i9082i", "5");
        CellUtils.deviceScreenInches.put("gt-i9305", "4.8");
        CellUtils.deviceScreenInches.put("gt-i9152", "5.8");
        CellUtils.deviceScreenInches.put("k-touch u6", "4.5");
        CellUtils.deviceScreenInches.put("v8", "4.5");
        CellUtils.deviceScreenInches.put("optimus 2x", "4.7");
        CellUtils.deviceScreenInches.put("lenovo s868t", "5");
        CellUtils.deviceScreenInches.put("l36h", "5");
        CellUtils.deviceScreenInches.put("huawei p6-u06", "4.7");
        CellUtils.deviceScreenInches.put("xt928", "4.5");
        CellUtils.deviceScreenInches.put("zte n880g", "4.5");
        CellUtils.deviceScreenInches.put("htc 802t", "4.7");
        CellUtils.deviceScreenInches.put("mt917", "4.5");
        CellUtils.deviceScreenInches.put("k-touch t6", "4.5");
        CellUtils.deviceScreenInches.put("haier hw-w910", "4.5");
        CellUtils.deviceScreenInches.put("lenovo k900", "5.5");
        CellUtils.deviceScreenInches.put("gn708t", "4.5");
        CellUtils.deviceScreenInches.put("sch-i939d", "4.8");
        CellUtils.deviceScreenInches.put("zte v956", "4.5");
        CellUtils.deviceScreenInches.put("r809t", "4.7");
        CellUtils.deviceScreenInches.put("t29", "4.5");
        CellUtils.deviceScreenInches.put("8190q", "4.5");
        CellUtils.deviceScreenInches.put("zte u819", "4.5");
        CellUtils.deviceScreenInches.put("zte n983", "4.5");
        CellUtils.deviceScreenInches.put("huawei g610-t00", "5");
        CellUtils.deviceScreenInches.put("huawei g700-u00", "4.7");
        CellUtils.deviceScreenInches.put("tcl s820", "4.7");
        CellUtils.deviceScreenInches.put("shv-e160l", "5.3");
        CellUtils.deviceScreenInches.put("lenovo s720i", "4.5");
        CellUtils.deviceScreenInches.put("lenovo s820", "4.7");
        CellUtils.deviceScreenInches.put("lenovo a586", "4.5");
        CellUtils.deviceScreenInches.put("zte n880f", "4.5");
        CellUtils.deviceScreenInches.put("htc 802d", "4.7");
        CellUtils.deviceScreenInches.put("a5300", "5.5");
        CellUtils.deviceScreenInches.put("lenovo a3000-h", "7");
        CellUtils.deviceScreenInches.put("c6602", "5");
        CellUtils.deviceScreenInches.put("e3", "4.7");
        CellUtils.deviceScreenInches.put("hs-eg950", "4.5");
        CellUtils.deviceScreenInches.put("lenovo a850", "5.5");
        CellUtils.deviceScreenInches.put("sch-i869", "4.66");
        CellUtils.deviceScreenInches.put("coolpad 7296", "5.5");
        CellUtils.deviceScreenInches.put("huawei g606-t00", "5");
        CellUtils.deviceScreenInches.put("doov s1", "4.5");
        CellUtils.deviceScreenInches.put("tcl s950", "5");
        CellUtils.deviceScreenInches.put("coolpad 5891", "5");
        CellUtils.deviceScreenInches.put("coolpad 7269", "4.5");
        CellUtils.deviceScreenInches.put("s39h", "5");
        CellUtils.deviceScreenInches.put("mc002", "5.3");
        CellUtils.deviceScreenInches.put("lenovo a760", "4.5");
        CellUtils.deviceScreenInches.put("zte n986", "5");
        CellUtils.deviceScreenInches.put("coolpad 5950", "5.5");
        CellUtils.deviceScreenInches.put("p80w", "4.5");
        CellUtils.deviceScreenInches.put("5876", "4.5");
        CellUtils.deviceScreenInches.put("vivo x510t", "5.7");
        CellUtils.deviceScreenInches.put("htc 606w", "4.5");
        CellUtils.deviceScreenInches.put("v182", "4.5");
        CellUtils.deviceScreenInches.put("hs-eg970", "5");
        CellUtils.deviceScreenInches.put("zte n818", "4.5");
        CellUtils.deviceScreenInches.put("zte v818", "4.5");
        CellUtils.deviceScreenInches.put("e6", "5");
        CellUtils.deviceScreenInches.put("8295", "5");
        CellUtils.deviceScreenInches.put("vivo x3t", "5");
        CellUtils.deviceScreenInches.put("zte n919", "5");
        CellUtils.deviceScreenInches.put("sch-i919u", "4.52");
        CellUtils.deviceScreenInches.put("lenovo a630", "4.5");
        CellUtils.deviceScreenInches.put("mi 3", "5");
        CellUtils.deviceScreenInches.put("k-touch u81t", "4.5");
        CellUtils.deviceScreenInches.put("huawei g700-t00", "4.7");
        CellUtils.deviceScreenInches.put("r819t", "4.7");
        CellUtils.deviceScreenInches.put("hs-e956q", "4.5");
        CellUtils.deviceScreenInches.put("hosin v70", "4.5");
        CellUtils.deviceScreenInches.put("la-m2", "4.5");
        CellUtils.deviceScreenInches.put("htc 608t", "4.5");
        CellUtils.deviceScreenInches.put("v980", "4.5");
        CellUtils.deviceScreenInches.put("8195", "5");
        CellUtils.deviceScreenInches.put("huawei g610-c00", "5");
        CellUtils.deviceScreenInches.put("la-m1-1", "4.5");
        CellUtils.deviceScreenInches.put("gt-i8558", "4.7");
        CellUtils.deviceScreenInches.put("htc 609d", "4.5");
        CellUtils.deviceScreenInches.put("gt-i9158", "5.79");
        CellUtils.deviceScreenInches.put("y511-u00", "4.5");
        CellUtils.deviceScreenInches.put("sch-p709", "5.8");
        CellUtils.deviceScreenInches.put("zte u887", "5");
        CellUtils.deviceScreenInches.put("thl w8", "5");
        CellUtils.deviceScreenInches.put("ty-k touch e88", "5");
        CellUtils.deviceScreenInches.put("padfone Infinity", "5");
        CellUtils.deviceScreenInches.put("neken n3", "5.7");
        CellUtils.deviceScreenInches.put("neken n6", "5");
        CellUtils.deviceScreenInches.put("zopo c2", "5");
        CellUtils.deviceScreenInches.put("newman k1", "5");
        CellUtils.deviceScreenInches.put("philips w8355", "5.3");
        CellUtils.deviceScreenInches.put("GN810", "5.3");
        CellUtils.deviceScreenInches.put("tcl n3", "6");
        CellUtils.deviceScreenInches.put("bee 1", "5");
        CellUtils.deviceScreenInches.put("vsun i1", "5.8");
        CellUtils.deviceScreenInches.put("k-touch kis 1", "5");
        CellUtils.deviceScreenInches.put("tcl y900", "5");
        CellUtils.deviceScreenInches.put("w990", "5");
        CellUtils.deviceScreenInches.put("k-touch w710", "5");
        CellUtils.deviceScreenInches.put("k-touch s5t", "5");
        CellUtils.deviceScreenInches.put("pioneer s90w", "5");
        CellUtils.deviceScreenInches.put("IM-A860S", "5.5");
        CellUtils.deviceScreenInches.put("coolpad 8920", "5");
        CellUtils.deviceScreenInches.put("hs-u960q", "5");
        CellUtils.deviceScreenInches.put("mx58 pro", "5");
        CellUtils.deviceScreenInches.put("ginwave gnote2", "5.3");
        CellUtils.deviceScreenInches.put("pioneer e90w", "5.3");
        CellUtils.deviceScreenInches.put("yuanda77_ics2", "5.5");

       
        // HashMap.put replaces any earlier value for the same key, so a lookup for this model
        // returns this entry.
        CellUtils.deviceScreenInches.put("huawei mt1-u06", "6.1");
        CellUtils.deviceScreenInches.put("huawei mt1-t00", "6.1");
        
        CellUtils.deviceScreenInches.put("sch-p729", "6.3");
        CellUtils.deviceScreenInches.put("tcl y910", "6");
        CellUtils.deviceScreenInches.put("sm-n9006", "5.7");
        CellUtils.deviceScreenInches.put("lg-d802", "5.2");
        CellUtils.deviceScreenInches.put("2013022", "4.7");
    }
    
    /**
     * All members are static, so no instance is ever created.
     */
    private CellUtils() {
    }
    
    /**
     * Must run before anything reads this class, and again whenever the grid or screen changes,
     * because every later value depends on the counts fixed here. Step order: counts, then
     * resources that depend on the layout variant, then pixel sizes derived from those resources,
     * then values derived from the pixel sizes.
     */
    public static void init(Context context) {
        Resources res = context.getResources();
        
        // Initialize parameters
        iconWidth = res.getDimensionPixelSize(R.dimen.config_icon_width);
        iconHeight = res.getDimensionPixelSize(R.dimen.config_icon_height);
        // Math.max keeps at least two columns, which cellGap relies on, since it divides by
        // cellCountX - 1.
        cellCountX = Math.max(2, res.getInteger(R.integer.config_cell_count_x));
        // Screen-size rules only choose the row count on the launcher's first run; on later runs
        // the stored layout preference below normally decides.
        boolean isFirstTime = UserPreferenceManager.isLauncherFirstRun(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // 0.0 for a model missing from the table, which fails both inch ranges below and so falls
        // through to the tall-screen check.
        final double inches = getDeviceScreenInches(); 
       if (isFirstTime) {
         // Example: a model listed as 5.5 takes the five-row count and keeps the column count read
         // above.
         if(inches >= 5 && inches < 6)  // 5 to 6 inch screens
			{
				
				cellCountY = Math.max(2, res.getInteger(R.integer.config_cell_count_y_five));
				
			} 
			else if(inches >= 6 && inches <= 7) // 6 to 7 inch screens use the five-cell counts in both directions
			{
				// The 6-to-7 range includes 7, so a 7-inch entry also gets both five counts; a
				// 10.1-inch entry falls past it to the tall-screen check.
				cellCountX = Math.max(2, res.getInteger(R.integer.config_cell_count_x_five));
				cellCountY = Math.max(2, res.getInteger(R.integer.config_cell_count_y_five));
			}
			else if (GadgetUtils.isTallScreen(context)) {
                cellCountY = Math.max(2, res.getInteger(R.integer.config_cell_count_y_five));
            } else {
                // Ordinary first run with no size match and no tall screen: the default row count.
                cellCountY = Math.max(2, res.getInteger(R.integer.config_cell_count_y));
            }
        } 
			else {
            // Not the first run: start from the default row count, which the stored preference
            // below normally overrides.
            cellCountY = Math.max(2, res.getInteger(R.integer.config_cell_count_y));
        }
		
		// A computed grid of exactly 3x4 skips the stored preference; any other grid is replaced
		// by the saved size when one exists.
		if (cellCountX != 3 || cellCountY != 4)
		{
			        // Value written at the end of init in "NxM" form, so a size chosen on an
			        // earlier run comes back here.
			        String layoutSize = prefs.getString("pref_key_cell_layout_size", null);
					if (layoutSize != null) {
						        // A string without an 'x' is ignored and the computed counts
						        // stand.
						        final int sepIndex = layoutSize.indexOf('x');
						        if (sepIndex != -1) {
							            // Example: "5x6" gives sepIndex 1, then X 5 and Y 6. A
							            // non-numeric part makes Integer.parseInt throw
							            // NumberFormatException, which init does not catch.
							            cellCountX = Integer.parseInt(layoutSize.substring(0, sepIndex));
							            cellCountY = Integer.parseInt(layoutSize.substring(sepIndex + 1, layoutSize.length()));
							            // Either count below two resets both to 4x4, which keeps
							            // the two-column minimum that cellGap needs.
							            if (cellCountX < 2 || cellCountY < 2) {
								                cellCountX = 4;
								                cellCountY = 4;
								            }
							        }
					    }
		}
        
        // Needs the final counts, because the layout variant chosen from them decides which
        // resource IDs are used and sets cellWidthPx and cellHeightPx.
        applyDimensionResources(res);
        // Applied after applyDimensionResources, so this icon size overrides the configured one
        // and feeds maxCellCountX below.
        if(DeviceUtils.isMeizuDevice()){
            iconWidth = res.getDimensionPixelSize(R.dimen.icon_size_meizu);
            iconHeight = res.getDimensionPixelSize(R.dimen.icon_size_meizu);
        }
        // Example: 720 px wide, iconWidth 96 and 4 columns give 720 / 384 = 1 by integer division,
        // so maxCellCountX is 5.
        maxCellCountX = cellCountX + res.getDisplayMetrics().widthPixels/(iconWidth*cellCountX);
        // e.g. 4 and 5 give "4x5".
        String layoutSize = formatLayoutSize(cellCountX, cellCountY);
        // commit writes synchronously, so the stored size is on disk before init goes on; the next
        // init reads it back above.
        prefs.edit().putString("pref_key_cell_layout_size", layoutSize).commit();
        
        // "4x4" maps to launcher.db and "5x5" to launcher5x5.db.
        databaseName = databaseNameFor(layoutSize);
        
        // The 4x4 grid uses the plain name default_workspace; other grids append the layout, e.g.
        // default_workspace5x6.
        defaultWorkspaceName = "default_workspace" + ("4x4".equals(layoutSize) ? "" : layoutSize);
        // Built before the package prefix is added on the next line, so the path holds only the
        // bare file name.
        customWorkspacePath = "/data/media/customized/" + defaultWorkspaceName + ".xml";
        defaultWorkspaceName = context.getPackageName() + ":xml/" + defaultWorkspaceName;
        // getIdentifier takes the full "package:xml/name" form here and returns 0 when no such
        // resource exists.
        defaultWorkspaceResId = res.getIdentifier(defaultWorkspaceName, null, null);
        // A grid with no bundled default layout starts from the empty workspace XML.
        if (defaultWorkspaceResId == 0) {
            defaultWorkspaceResId = R.xml.default_workspace_none;
        }
        
        // These resource IDs were set by applyDimensionResources, so this read must come after
        // that call.
        cellMeasureWidth = res.getDimensionPixelSize(getWidgetCellMeasureWidthRes());
        cellMeasureHeight = res.getDimensionPixelSize(getWidgetCellMeasureHeightRes());
        widgetCellMinWidth = res.getDimensionPixelSize(getWidgetCellMinWidthRes());
        widgetCellMinHeight = res.getDimensionPixelSize(getWidgetCellMinHeightRes());
        
        // Raw display size in pixels, in the current orientation.
        screenWidth = res.getDisplayMetrics().widthPixels;
        screenHeight = res.getDisplayMetrics().heightPixels;
        
        // hotseatsPaddingSideRes also comes from applyDimensionResources, like the cell width used
        // below.
        int hotseatsPaddingSide = res.getDimensionPixelSize(getHotseatsPaddingSideRes());
        int hotseatsAvailableWidth = screenWidth - hotseatsPaddingSide * 2;
        // Each column gets an equal share of the width inside the hotseat padding, and the cell is
        // centred in it. Example: 720 px, side padding 10 gives 700; 700 / 4 = 175; with
        // cellWidthPx 135 the extra is (175 - 135) / 2 = 20, so pagePaddingX is 30.
        pagePaddingX =  hotseatsPaddingSide + (hotseatsAvailableWidth / getCellCountX() - cellWidthPx) / 2;
        
        // Horizontal gap left between cells after the page padding
        cellGap = (screenWidth - cellCountX * cellWidthPx - pagePaddingX * 2) / (cellCountX - 1);
        // Density as read now; setDensityDpi may change it later.
        densityDpi = res.getDisplayMetrics().densityDpi;
      
    }
    
    public static final int getIconWidth() {
        return iconWidth;
    }
    
    public static final int getIconHeight() {
        return iconHeight;
    }
    
    /**
     * At least two once init has run; -1 before that.
     */
    public static final int getCellCountX() {
        return cellCountX;
    }
    
    public static final int getCellCountY() {
        return cellCountY;
    }

    public static final int getCellWidthPx() {
        return cellWidthPx;
    }

    public static final int getCellHeightPx() {
        return cellHeightPx;
    }
    
    /**
     * Same "NxM" form that init stores in the preference and parses back.
     */
    public static final String formatLayoutSize(int cellCountX, int cellCountY) {
        return cellCountX + "x" + cellCountY;
    }
    
    /**
     * Stateless, so a caller can name the database for any layout string, not only the current
     * one.
     */
    public static final String databaseNameFor(String layoutSize) {
        return "launcher"  + ("4x4".equals(layoutSize) ? "" : layoutSize) + ".db";
    }

    /**
     * Set in init; -1 before it runs.
     */
    public static final int getMaxCellCountX() {
        return maxCellCountX;
    }

    public static final String getDatabaseName() {
        return databaseName;
    }
    
    /**
     * Turns a widget's minimum width into a column span: add Utilities.dpToPx(1), divide by the
     * measure width, add one and cap at the column count. Example: if dpToPx(1) is 2, width 158
     * and measure width 80 give 160 / 80 + 1 = 3. Width 0 still gives span 1.
     */
    public static final int getCellXFromPixel(int pixels) {
        return Math.min(
                ((pixels + Utilities.dpToPx(1)) / cellMeasureWidth + 1),
                cellCountX);
    }
    
    /**
     * Same rounding as getCellXFromPixel, using the measure height and capped at the row count.
     */
    public static final int getCellYFromPixel(int pixels) {
        return Math.min(
                ((pixels + Utilities.dpToPx(1)) / cellMeasureHeight + 1),
                cellCountY);
    }

    /**
     * Overwrites both spans from the provider's minimum size, so each span is at least 1 and never
     * more than the grid.
     */
    public static final void applySpanForMinSize(AppWidgetItemInfo info) {
        info.spanX = getCellXFromPixel(info.appWidgetInfo.minWidth);
        info.spanY = getCellYFromPixel(info.appWidgetInfo.minHeight);
    }

    public static final int getWidgetMinWidth() {
        return widgetCellMinWidth;
    }

    public static final int getWidgetMinHeight() {
        return widgetCellMinHeight;
    }

    /**
     * Maps the current grid to a resource set: 4x4 gives 0, 4x5 1, 5x5 2, 5x6 3, 6x5 4, 6x6 5. Any
     * other size, including 3x4, gives -1 and the default resources.
     */
    public static final int getLayoutVariant() {
        if (cellCountX == 4 && cellCountY == 4) {
            return 0;
        } else if (cellCountX == 4 && cellCountY == 5) {
            return 1;
        } else if (cellCountX == 5 && cellCountY == 5) {
            return 2;
        } else if (cellCountX == 5 && cellCountY == 6) {
            return 3;
        } else if (cellCountX == 6 && cellCountY == 5) {
            return 4;
        } else if (cellCountX == 6 && cellCountY == 6) {
            return 5;
        }
        return -1;
    }

    /**
     * Picks resource IDs for the current layout variant and screen size in inches, then reads the
     * cell size in pixels. It stores IDs, not pixel values, for most fields, so init and other
     * callers can resolve them later.
     */
    private static final void applyDimensionResources(final Resources res) {
        int layoutVariant = getLayoutVariant();
        int cellHeightRes = 0;
        int cellWidthRes = 0;
        // The same table lookup as in init; 0.0 for an unlisted model keeps the variant's base
        // resources.
        final double inches = getDeviceScreenInches(); 
        final DisplayMetrics metrics = res.getDisplayMetrics();
        // Baseline values for every variant; only the 6-inch branches replace them.
        hotseatsHeightRes = R.dimen.hotseats_height;
        seekbarHeightRes = R.dimen.workspace_seekbar_height;
        workspaceMarginBottomRes = R.dimen.workspace_margin_bottom;
        clearButtonTitlePaddingTopRes = R.dimen.clear_button_title_paddingTop;
        cellPaddingBottomMinRes = R.dimen.workspace_cell_padding_bottom_min;
        multiSelectContainerHeightRes = R.dimen.multi_select_container_height;
        
        // Variants 0 and 1 share the 4-column resources, 2 and 3 share 5-column, 4 and 5 share
        // 6-column; -1 goes to default.
        switch (layoutVariant) {
            case 0:
            case 1:
                cellWidthRes = R.dimen.workspace_cell_width;
                cellHeightRes = R.dimen.workspace_cell_height;
                widgetCellMinWidthRes = R.dimen.workspace_widget_cell_min_width;
                widgetCellMinHeightRes = R.dimen.workspace_widget_cell_min_height;
                widgetCellMeasureWidthRes = R.dimen.workspace_widget_cell_measure_width;
                widgetCellMeasureHeightRes = R.dimen.workspace_widget_cell_measure_height;
                widgetPaddingTopRes = R.dimen.workspace_widget_padding_top;
                widgetPaddingBottomRes = R.dimen.workspace_widget_padding_bottom;
                
                workspacePaddingTopRes = R.dimen.workspace_padding_top;
                hotseatsPaddingSideRes = R.dimen.hotseats_padding_side;
                hotseatsPaddingTopRes = R.dimen.hotseats_padding_top;
                hotseatsPaddingBottomRes = R.dimen.hotseats_padding_bottom;
                
                folderPreviewWidthRes = R.dimen.folder_preview_width;
                folderPreviewHeightRes = R.dimen.folder_preview_height;
                
                clearButtonWidthRes = R.dimen.clear_button_width;
                clearButtonHeightRes = R.dimen.clear_button_height;
                
                // The size bands are 4.5 to 4.7 inclusive, above 4.7 and below 5, 5 up to but not
                // including 6, and 6 or more. 4.7 falls in the first band.
                if (inches >= 4.5  && inches <= 4.7) // 4.5 to 4.7 inch screens for 4*n
			 	{
				 		// The three bands below 6 inches switch resources only at exactly 320 dpi;
				 		// any other density keeps the 4-column base values.
				 		if(metrics.densityDpi == 320) {
				 		cellWidthRes = R.dimen.workspace_cell_width_4xn_hongmi;
						cellHeightRes = R.dimen.workspace_cell_height_4xn_hongmi;
						folderPreviewWidthRes = R.dimen.folder_preview_width_4xn_hongmi;
						folderPreviewHeightRes = R.dimen.folder_preview_height_4xn_hongmi;
						clearButtonWidthRes = R.dimen.clear_button_width_4xn_hongmi;
						clearButtonHeightRes = R.dimen.clear_button_height_4xn_hongmi;
						workspacePaddingTopRes = R.dimen.workspace_padding_top_4xn_hongmi;
						hotseatsPaddingSideRes = R.dimen.hotseats_padding_side_4xn_hongmi;
						hotseatsPaddingTopRes = R.dimen.hotseats_padding_top_4xn_hongmi;
						hotseatsPaddingBottomRes = R.dimen.hotseats_padding_bottom_4xn_hongmi;			
					}
					   
				 }
				else   if(inches > 4.7 && inches < 5)  // between 4.7 and 5 inches for 4*n
			 	{
				 		// 320 dpi only, as in the band above.
				 		if(metrics.densityDpi == 320) {
				 		cellWidthRes = R.dimen.workspace_cell_width_4xn_s3;
						cellHeightRes = R.dimen.workspace_cell_height_4xn_s3;
						workspacePaddingTopRes = R.dimen.workspace_padding_top_4xn_s3;
						hotseatsPaddingSideRes = R.dimen.hotseats_padding_side_4xn_s3;
						hotseatsPaddingTopRes = R.dimen.hotseats_padding_top_4xn_s3;
						hotseatsPaddingBottomRes = R.dimen.hotseats_padding_bottom_4xn_s3;
						folderPreviewWidthRes = R.dimen.folder_preview_width_4xn_s3;
						folderPreviewHeightRes = R.dimen.folder_preview_height_4xn_s3;
						clearButtonWidthRes = R.dimen.clear_button_width_4xn_s3;
						clearButtonHeightRes = R.dimen.clear_button_height_4xn_s3;	
					}
					   
				 }
				else if(inches >= 5 && inches < 6)  // 5 inch, aim at galaxy note2  for 4*n
			 	{
				 		// This band also swaps the clear-button title padding.
				 		if(metrics.densityDpi == 320) {
				 		cellWidthRes = R.dimen.workspace_cell_width_4xn_note2;
						cellHeightRes = R.dimen.workspace_cell_height_4xn_note2;
						folderPreviewWidthRes = R.dimen.folder_preview_width_4xn_note2;
						folderPreviewHeightRes = R.dimen.folder_preview_height_4xn_note2;
						clearButtonWidthRes = R.dimen.clear_button_width_4xn_note2;
						clearButtonHeightRes = R.dimen.clear_button_height_4xn_note2;
						workspacePaddingTopRes = R.dimen.workspace_padding_top_4xn_note2;
						hotseatsPaddingSideRes = R.dimen.hotseats_padding_side_4xn_note2;
						hotseatsPaddingTopRes = R.dimen.hotseats_padding_top_4xn_note2;
						hotseatsPaddingBottomRes = R.dimen.hotseats_padding_bottom_4xn_note2;
						clearButtonTitlePaddingTopRes = R.dimen.clear_button_title_paddingTop_note2;
					}
					   
				 }
				 else if(inches >= 6)  // 6 inch or more for 4*n
				{
				 // No density check here: any 4-column grid on a 6-inch or larger screen uses
				 // these values, including the shared heights and margins.
				 cellWidthRes = R.dimen.workspace_cell_width_4xn_6_inches;
				 cellHeightRes = R.dimen.workspace_cell_height_4xn_6_inches;				  
				 workspacePaddingTopRes = R.dimen.workspace_padding_top_4xn_6_inches;
				 hotseatsPaddingSideRes = R.dimen.hotseats_padding_side_4xn_6_inches;
				 hotseatsPaddingTopRes = R.dimen.hotseats_padding_top_4xn_6_inches;
				 hotseatsPaddingBottomRes = R.dimen.hotseats_padding_bottom_4xn_6_inches; 				 
				  
				  folderPreviewWidthRes = R.dimen.folder_preview_width_4xn_6_inches;
				  folderPreviewHeightRes = R.dimen.folder_preview_height_4xn_6_inches;
				  
				  clearButtonWidthRes = R.dimen.clear_button_width_4xn_6_inches;
				  clearButtonHeightRes = R.dimen.clear_button_height_4xn_6_inches;
				  
				  // The hotseat, seekbar, cell-padding and workspace-margin IDs are shared by
				  // every 6-inch branch; the multi-select height is the 4-column one.
				  hotseatsHeightRes = R.dimen.hotseats_height_6_inches;
				  seekbarHeightRes = R.dimen.workspace_seekbar_height_6_inches;
				  cellPaddingBottomMinRes = R.dimen.workspace_cell_padding_bottom_min_6_inches;
				  multiSelectContainerHeightRes = R.dimen.multi_select_container_height_4xn_6_inches;
				  workspaceMarginBottomRes = R.dimen.workspace_margin_bottom_6_inches;
				  clearButtonTitlePaddingTopRes = R.dimen.clear_button_title_paddingTop_6_inches;
				 			 
				}

                break;
            case 2:
            case 3:
                // Unlike the 4-column case, these set the widget resources too, so the widget cell
                // size follows the 5-column grid.
                cellWidthRes = R.dimen.workspace_cell_width_5xn;                
                cellHeightRes = R.dimen.workspace_cell_height_5xn;
                workspacePaddingTopRes = R.dimen.workspace_padding_top_5xn;
                hotseatsPaddingSideRes = R.dimen.hotseats_padding_side_5xn;
                hotseatsPaddingTopRes = R.dimen.hotseats_padding_top_5xn;
                hotseatsPaddingBottomRes = R.dimen.hotseats_padding_bottom_5xn;
                folderPreviewWidthRes = R.dimen.folder_preview_width_5xn;
                folderPreviewHeightRes = R.dimen.folder_preview_height_5xn;
                clearButtonWidthRes = R.dimen.clear_button_width_5xn;
                clearButtonHeightRes = R.dimen.clear_button_height_5xn;
                widgetCellMinWidthRes = R.dimen.workspace_widget_cell_min_width_5xn;
                widgetCellMinHeightRes = R.dimen.workspace_widget_cell_min_height_5xn;
                widgetCellMeasureWidthRes = R.dimen.workspace_widget_cell_measure_width_5xn;
                widgetCellMeasureHeightRes = R.dimen.workspace_widget_cell_measure_height_5xn;
                widgetPaddingTopRes = R.dimen.workspace_widget_padding_top_5xn;
                widgetPaddingBottomRes = R.dimen.workspace_widget_padding_bottom_5xn;
                clearButtonTitlePaddingTopRes = R.dimen.clear_button_title_paddingTop_5xn;
               
			   // No density check in the 5-column branches; the 5-to-6 band keeps the 5-column
			   // widget resources.
			   if(inches >= 5 && inches < 6)
			 		{
					
				 cellWidthRes = R.dimen.workspace_cell_width_5xn_5_inches;
				 cellHeightRes = R.dimen.workspace_cell_height_5xn_5_inches;
				 workspacePaddingTopRes = R.dimen.workspace_padding_top_5xn_5_inches;
				 hotseatsPaddingSideRes = R.dimen.hotseats_padding_side_5xn_5_inches;
				 hotseatsPaddingTopRes = R.dimen.hotseats_padding_top_5xn_5_inches;
				 hotseatsPaddingBottomRes = R.dimen.hotseats_padding_bottom_5xn_5_inches;				 
				
				 folderPreviewWidthRes = R.dimen.folder_preview_width_5xn_5_inches;
				 folderPreviewHeightRes = R.dimen.folder_preview_height_5xn_5_inches;
				 
				 clearButtonWidthRes = R.dimen.clear_button_width_5xn_5_inches;
				 clearButtonHeightRes = R.dimen.clear_button_height_5xn_5_inches;
				}
				else if(inches >= 6)
				{
				  // Widget resources are not replaced here, only cell, hotseat, folder, clear
				  // button and the shared 6-inch values.
				  cellWidthRes = R.dimen.workspace_cell_width_5xn_6_inches;
				  cellHeightRes = R.dimen.workspace_cell_height_5xn_6_inches;				  
				  workspacePaddingTopRes = R.dimen.workspace_padding_top_5xn_6_inches;
				  hotseatsPaddingSideRes = R.dimen.hotseats_padding_side_5xn_6_inches;
				  hotseatsPaddingTopRes = R.dimen.hotseats_padding_top_5xn_6_inches;
				  hotseatsPaddingBottomRes = R.dimen.hotseats_padding_bottom_5xn_6_inches; 				
				  folderPreviewWidthRes = R.dimen.folder_preview_width_5xn_6_inches;
				  folderPreviewHeightRes = R.dimen.folder_preview_height_5xn_6_inches;
				  
				  clearButtonWidthRes = R.dimen.clear_button_width_5xn_6_inches;
				  clearButtonHeightRes = R.dimen.clear_button_height_5xn_6_inches;
				  
				  hotseatsHeightRes = R.dimen.hotseats_height_6_inches;
				  
				  seekbarHeightRes = R.dimen.workspace_seekbar_height_6_inches;
				  cellPaddingBottomMinRes = R.dimen.workspace_cell_padding_bottom_min_6_inches;
				  multiSelectContainerHeightRes = R.dimen.multi_select_container_height_5xn_6_inches;
				  workspaceMarginBottomRes = R.dimen.workspace_margin_bottom_6_inches;
				  clearButtonTitlePaddingTopRes = R.dimen.clear_button_title_paddingTop_6_inches;
				 			 
				}

                break;
            case 4:
            case 5:
			
			
			   // 6-column base values, used on every screen below 6 inches.
			   cellWidthRes = R.dimen.workspace_cell_width_6xn;
               cellHeightRes = R.dimen.workspace_cell_height_6xn;
               workspacePaddingTopRes = R.dimen.workspace_padding_top_6xn;
               hotseatsPaddingSideRes = R.dimen.hotseats_padding_side_6xn;
               hotseatsPaddingTopRes = R.dimen.hotseats_padding_top_6xn;
               hotseatsPaddingBottomRes = R.dimen.hotseats_padding_bottom_6xn;
               folderPreviewWidthRes = R.dimen.folder_preview_width_6xn;
               folderPreviewHeightRes = R.dimen.folder_preview_height_6xn;
               clearButtonWidthRes = R.dimen.clear_button_width_6xn;
               clearButtonHeightRes = R.dimen.clear_button_height_6xn;
               widgetCellMinWidthRes = R.dimen.workspace_widget_cell_min_width_6xn;
               widgetCellMinHeightRes = R.dimen.workspace_widget_cell_min_height_6xn;
               widgetCellMeasureWidthRes = R.dimen.workspace_widget_cell_measure_width_6xn;
               widgetCellMeasureHeightRes = R.dimen.workspace_widget_cell_measure_height_6xn;
               widgetPaddingTopRes = R.dimen.workspace_widget_padding_top_6xn;
               widgetPaddingBottomRes = R.dimen.workspace_widget_padding_bottom_6xn;
               clearButtonTitlePaddingTopRes = R.dimen.clear_button_title_paddingTop_6xn;
               
			   // Only one size band for 6 columns: 6 inches or more.
			   if(inches >= 6)
			 		{	
				 
				  cellWidthRes = R.dimen.workspace_cell_width_6xn_6_inches;
				  cellHeightRes = R.dimen.workspace_cell_height_6xn_6_inches;				  
				  workspacePaddingTopRes = R.dimen.workspace_padding_top_6xn_6_inches;
				  hotseatsPaddingSideRes = R.dimen.hotseats_padding_side_6xn_6_inches;
				  hotseatsPaddingTopRes = R.dimen.hotseats_padding_top_6xn_6_inches;
				  hotseatsPaddingBottomRes = R.dimen.hotseats_padding_bottom_6xn_6_inches; 				
				  folderPreviewWidthRes = R.dimen.folder_preview_width_6xn_6_inches;
				  folderPreviewHeightRes = R.dimen.folder_preview_height_6xn_6_inches;
				  
				  clearButtonWidthRes = R.dimen.clear_button_width_6xn_6_inches;
				  clearButtonHeightRes = R.dimen.clear_button_height_6xn_6_inches;
				  
				  hotseatsHeightRes = R.dimen.hotseats_height_6_inches;
				  
				  seekbarHeightRes = R.dimen.workspace_seekbar_height_6_inches;
				  cellPaddingBottomMinRes = R.dimen.workspace_cell_padding_bottom_min_6_inches;
				  multiSelectContainerHeightRes = R.dimen.multi_select_container_height_6xn_6_inches;
				  workspaceMarginBottomRes = R.dimen.workspace_margin_bottom_6_inches;
				  clearButtonTitlePaddingTopRes = R.dimen.clear_button_title_paddingTop_6_inches;
				 			 
				}


                break;
            // Reached for variant -1; these are the same IDs as the 4-column base set.
            default:
                cellWidthRes = R.dimen.workspace_cell_width;
                cellHeightRes = R.dimen.workspace_cell_height;
                widgetCellMinWidthRes = R.dimen.workspace_widget_cell_min_width;
                widgetCellMinHeightRes = R.dimen.workspace_widget_cell_min_height;
                widgetCellMeasureWidthRes = R.dimen.workspace_widget_cell_measure_width;
                widgetCellMeasureHeightRes = R.dimen.workspace_widget_cell_measure_height;
                widgetPaddingTopRes = R.dimen.workspace_widget_padding_top;
                widgetPaddingBottomRes = R.dimen.workspace_widget_padding_bottom;
                
                workspacePaddingTopRes = R.dimen.workspace_padding_top;
                hotseatsPaddingSideRes = R.dimen.hotseats_padding_side;
                hotseatsPaddingTopRes = R.dimen.hotseats_padding_top;
                hotseatsPaddingBottomRes = R.dimen.hotseats_padding_bottom;
                folderPreviewWidthRes = R.dimen.folder_preview_width;
                folderPreviewHeightRes = R.dimen.folder_preview_height;
                clearButtonWidthRes = R.dimen.clear_button_width;
                clearButtonHeightRes = R.dimen.clear_button_height;
                break;
        }
        // This DeviceUtils check replaces the cell size from whatever resource was chosen above;
        // the other resource IDs keep their choice.
        if(DeviceUtils.isMeizuDevice()) {
            cellWidthPx = res.getDimensionPixelSize(R.dimen.workspace_cell_width_flyme);
            cellHeightPx = res.getDimensionPixelSize(R.dimen.workspace_cell_height_flyme);
        } else {
            cellWidthPx = res.getDimensionPixelSize(cellWidthRes);
            cellHeightPx = res.getDimensionPixelSize(cellHeightRes);
        }
    }

    /**
     * Each Res getter returns a resource ID chosen for the current layout, not a pixel value; it
     * is 0 until init has run.
     */
    public static int getWorkspacePaddingTopRes() {
        return workspacePaddingTopRes;
    }
    public static int getHotseatsPaddingSideRes() {
        return hotseatsPaddingSideRes;
    }
    public static int getHotseatsPaddingTopRes() {
        return hotseatsPaddingTopRes;
    }
    public static int getHotseatsPaddingBottomRes() {
        return hotseatsPaddingBottomRes;
    }
    public static int getFolderPreviewWidthRes() {
        return folderPreviewWidthRes;
    }
    public static int getFolderPreviewHeightRes() {
        return folderPreviewHeightRes;
    }
    public static int getClearButtonWidthRes() {
        return clearButtonWidthRes;
    }
    public static int getClearButtonHeightRes() {
        return clearButtonHeightRes;
    }

    /**
     * Height in pixels read in init; it does not follow later rotation until init runs again.
     */
    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }
    
    /**
     * Resource ID that init also resolves into widgetCellMinWidth.
     */
    public static int getWidgetCellMinWidthRes() {
        return widgetCellMinWidthRes;
    }

    public static int getWidgetCellMinHeightRes() {
        return widgetCellMinHeightRes;
    }

    public static int getWidgetCellMeasureWidthRes() {
        return widgetCellMeasureWidthRes;
    }

    public static int getWidgetCellMeasureHeightRes() {
        return widgetCellMeasureHeightRes;
    }
    
    public static int getWidgetPaddingTopRes() {
        return widgetPaddingTopRes;
    }

    public static int getWidgetPaddingBottomRes() {
        return widgetPaddingBottomRes;
    }

    public static int getHotseatsHeightRes() {
        return hotseatsHeightRes;
    }

    public static int getSeekbarHeightRes() {
        return seekbarHeightRes;
    }

    public static int getWorkspaceMarginBottomRes() {
        return workspaceMarginBottomRes;
    }

    public static int getClearButtonTitlePaddingTopRes() {
        return clearButtonTitlePaddingTopRes;
    }
    
    /**
     * Looks up the device model in lower case using Locale.ROOT, so the result does not depend on
     * the user's language.
     */
    public static double getDeviceScreenInches() {
        // The map is untyped, so the String cast is needed; every value put into it is a String.
        String inches = (String) CellUtils.deviceScreenInches.get(Build.MODEL.toLowerCase(Locale.ROOT));
        // Entries are decimals such as "5.7"; a model not in the table yields 0.0, which is below
        // every size band used here.
        if (inches != null) return Double.parseDouble(inches);
        return 0.0;
    }

    public static int getCellPaddingBottomMinRes() {
        return cellPaddingBottomMinRes;
    }

    /**
     * Lets code elsewhere replace the density read in init; the next init overwrites it again.
     */
    public static void setDensityDpi(int densityDpi) {
        CellUtils.densityDpi = densityDpi;
    }

    /**
     * 0 until init has run or setDensityDpi has been called.
     */
    public static int getDensityDpi() {
        return densityDpi;
    }

    public static int getMultiSelectContainerHeightRes() {
        return multiSelectContainerHeightRes;
    }
}
