/*
 * Holds fully qualified class-name strings for standard widgets, layouts, an action-bar tab type
 * and a vendor switch. Interface fields are implicitly public static final, so any implementing
 * class inherits them as constants.
 */
package com.cmcm.permission.sdk.util;

public interface IViewName {
    final String VIEW_TEXTVIEW_NAME = "android.widget.TextView";
    final String VIEW_CHECKBOX_NAME = "android.widget.CheckBox";
    final String VIEW_LISTVIEW_NAME = "android.widget.ListView";
    final String VIEW_RADIOBUTTON_NAME = "android.widget.RadioButton";
    final String VIEW_BUTTON_NAME = "android.widget.Button";
    final String VIEW_ACTION_BAR = "android.app.ActionBar$Tab";
    final String VIEW_CHECKEDTEXTVIEW_NAME = "android.widget.CheckedTextView";
    final String VIEW_EXPAND_LISTVIEW_NAME = "android.widget.ExpandableListView";
    /**
     * Same value as VIEW_CHECKEDTEXTVIEW_NAME, so either constant matches the same class name.
     */
    final String VIEW_CHECKEDVIEW_NAME = "android.widget.CheckedTextView";

    final String LINEAR_LAYOUT_NAME = "android.widget.LinearLayout";
    final String RELATVE_LAYOUT_NAME = "android.widget.RelativeLayout";
    final String FRAME_LAYOUT_NAME = "android.widge.FrameLayout";
    final String TABLEROW_LAYOUT_NAME = "android.widge.TableLayout";
    final String ABSOULT_LAYOUT_NAME = "android.widge.AbsoluteLayout";

    final String VIEW_SWITCH_NAME = "android.widget.Switch" ;

    final String VIEW_MEIZU_SWITCH_NAME = "com.meizu.common.widget.Switch" ;
}
