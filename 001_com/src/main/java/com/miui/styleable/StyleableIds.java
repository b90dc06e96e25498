/*
 * Holds fixed attribute id arrays for reading styled attributes. Each array lists its ids in
 * ascending order, and some ids appear in more than one array. Inserting an id shifts the position
 * of every later entry in that array.
 */
package com.miui.styleable;

/**
 * Attribute id arrays used to read styled attributes.
 */
public final class StyleableIds {
    /**
     * Eight consecutive ids, 2130772005 through 2130772012.
     */
    public static final int[] ActionBarAttrs = {2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010,
            2130772011, 2130772012};
    public static final int[] CheckBoxPreference = {2130771991, 2130771992, 2130771993};
    public static final int[] ListViewAttrs = {2130772031};
    public static final int[] TextAppearanceAttrs = {2130772004};
    public static final int[] DrawableStates = {2130772032, 2130772033, 2130772034, 2130772035};
    /**
     * Twenty ids: 2130772013 through 2130772030, then 2130772107 and 2130772109, which
     * ToolbarAttrs also contains.
     */
    public static final int[] ViewPagerAttrs = {2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018,
            2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027,
            2130772028, 2130772029, 2130772030, 2130772107, 2130772109};
    public static final int[] ProgressAttrs = {2130772045, 2130772046};
    /**
     * Nineteen ids; its first five equal the whole of SlidingTabAttrs, and it shares 2130772107
     * and 2130772109 with ViewPagerAttrs.
     */
    public static final int[] ToolbarAttrs = {2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052,
            2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111, 2130772112, 2130772113,
            2130772114, 2130772115, 2130772116, 2130772117};
    public static final int[] ThemeOverlayAttrs = {16843071};
    /**
     * Same five values as the start of ToolbarAttrs, so both arrays give these ids the positions 0
     * to 4.
     */
    public static final int[] SlidingTabAttrs = {2130772047, 2130772048, 2130772049, 2130772050, 2130772051};
    public static final int[] SwitchAttrs = {16842964, 2130772126, 2130772127};
    /**
     * Its first five ids also appear in ViewAttrs, but at different positions there.
     */
    public static final int[] ScrollViewAttrs = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Seventeen ids, all below 2130771968, in ascending order.
     */
    public static final int[] ViewAttrs = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
            16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 16843481, 16843515, 16843516, 16843657};
    public static final int[] SeekBarAttrs = {2130772118, 2130772119, 2130772120, 2130772121, 2130772122, 2130772123,
            2130772124, 2130772125};
    public static final int[] FrameLayoutAttrs = {16842927, 16843125, 16843126, 16843131, 16843362, 16843436, 16843437,
            16843773};
    /**
     * Fifty-three ids: 16842839 first, then every value from 2130772053 through 2130772104.
     */
    public static final int[] PreferenceAttrs = {16842839, 2130772053, 2130772054, 2130772055, 2130772056, 2130772057,
            2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066,
            2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074, 2130772075,
            2130772076, 2130772077, 2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083, 2130772084,
            2130772085, 2130772086, 2130772087, 2130772088, 2130772089, 2130772090, 2130772091, 2130772092, 2130772093,
            2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100, 2130772101, 2130772102,
            2130772103, 2130772104};

    public static final int[] SpinnerAttrs = {2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999,
            2130772000, 2130772001, 2130772002};
    public static final int[] RatingBarAttrs = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973,
            2130771974};
    public static final int[] CardViewAttrs = {2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041,
            2130772042, 2130772043, 2130772044};
    /**
     * Sixteen consecutive ids, 2130771975 through 2130771990.
     */
    public static final int[] ButtonAttrs = {2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980,
            2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989,
            2130771990};
    public static final int[] ImageViewAttrs = {2130772003};
}
