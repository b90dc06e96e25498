package miui.mihome.widget;

import java.util.ArrayList;

/**
 * ArrayList holding one group's items, with a private title field.
 */
public class DataGroup extends ArrayList {
   private static final long serialVersionUID = 1L;
   private String title;
}
