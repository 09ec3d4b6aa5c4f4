/*
 * Shared keys and codes for the permission SDK. They cover cloud config file names, UI action
 * codes, permission type codes, asset paths, and the JSON field names used by the rule, rom, app,
 * intent, action and process config. A static block fills a map from behavior names to
 * AccessibilityNodeInfo action ints, so configs can name an action as text.
 */
package com.cmcm.permission.sdk.rom;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.HashMap;
import java.util.Map;

public class Constants {

    /**
     * A non-static inner class may still declare these because they are compile-time constants, so
     * callers reach them as Constants.OneKeyPermissionCloudCfgDownload.FILE_ACTION_NAME without
     * any instance.
     */
    public class OneKeyPermissionCloudCfgDownload {
        /**
         * 子文件名字段
         */
        public static final String FILE_ACTION_NAME = "permission_action.json";
        public static final String FILE_INTENT_NAME = "permission_intent.json";
        public static final String FILE_RULES_NAME = "permission_rules.json";
        public static final String FILE_ROM_NAME = "cm_cn_permission.json";
        public static final String FILE_PROCESS_NAME = "permission_process.json";

        public static final String LOLLIPOP_PHOTO_APP_PACKAGE = "com.google.android.apps.photos"; //lollipop 手机上谷歌相册的包名
        public static final String LOLLIPOP_GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus"; //lollipop 手机上google+的包名
    }

    public class PerformClickCloudCfgDownload {
        /**
         * 通知自动回复相关
         */
        public static final String BROADCAST_NOTIFY_AUTO_REPLY = "broadcast_notify_auto_reply";

    }

    /**
     * Action codes are not declared in numeric order. CLICK_ONEKEY_BUTTON is 0x2, there is no 0x8,
     * and the setup-guide pair sits apart at 101 and 102.
     */
    public static final int ACTION_SHOW_MAIN_PAGE = 0x1;
    public static final int ACTION_SHOW_SETTING_PAGE = 0x3;
    public static final int ACTION_SHOW_PROCESS_PAGE = 0x4;
    public static final int ACTION_SHOW_FAIL_PAGE = 0x5;
    public static final int ACTION_SHOW_PARTIAL_SUCCESS = 0x6;
    public static final int ACTION_SHOW_FULL_SUCCESS = 0x7;
    public static final int ACTION_CLICK_ONEKEY_BUTTON = 0x2;
    public static final int ACTION_SHOW_SETUP_GUIDE = 101;
    public static final int ACTION_SHOW_SETUP_GUIDE_CLICK = 102;

    /**
     * Shares the value 101 with ACTION_SHOW_SETUP_GUIDE, so the two cannot be told apart by value
     * alone.
     */
    public static final int PERMISSION_APP_OPPO_PURE_BACK = 101;

    /**
     * Permission type codes run consecutively from 1 to 7.
     */
    public static final int PERMISSION_TYPE_FLOAT = 0x1;
    public static final int PERMISSION_TYPE_NOTIFICATION = 0x2;
    public static final int PERMISSION_TYPE_AUTO_START = 0x3;
    public static final int PERMISSION_TYPE_APP_INFO = 0x4;
    public static final int PERMISSION_TYPE_CAMERA = 0x5;
    public static final int PERMISSION_TYPE_CLOSE_SYSTEM_LOCKER = 0x6;
    public static final int PERMISSION_TYPE_DEVICE_POLICY = 0x7;

    public static final String ROM_INFO_CONFIG_NAME = "rom_info_data.json";
    public static final String VERSION = "version";

    /**
     * Field names read from each entry of the rule_items array.
     */
    public static final String RULE_ITEM_NAME = "rule_items";
    public static final String RULE_PROCESS_ID = "process_id";
    public static final String RULE_PERMISSION_TYPE = "type";
    public static final String RULE_TITLE_FIELD = "title";
    public static final String RULE_APP_FIELD = "app";
    public static final String RULE_ROM_FIELD = "rom";
    public static final String RULE_PERMISSION_PRIORITY = "priority";

    public static final String ROM_ITEMS = "rom_items";
    public static final String APP_ITEMS = "app_items";

    public static final String ROM_ID = "rom_id";
    public static final String APP_ID = "app_id";
    public static final String DESCRIBE = "describe";
    public static final String ROM_NAME = "rom_name";
    public static final String APP_NAME = "app_name";
    public static final String APP_PKG_NAME = "pkg_name";

    /**
     * The ROM and app constants hold identical strings, so feature items under both use the same
     * condition, key and value field names.
     */
    public static final String ROM_FEATURE_ITEMS = "feature_items";
    public static final String APP_FEATURE_ITEMS = "feature_items";
    public static final String ROM_FEATURE_ITEM_CONDITION = "condition";
    public static final String APP_FEATURE_ITEM_CONDITION = "condition";
    public static final String ROM_FEATURE_ITEM_KEY = "key";
    public static final String APP_FEATURE_ITEM_KEY = "key";
    public static final String ROM_FEATURE_ITEM_VALUE = "value";
    public static final String APP_FEATURE_ITEM_VALUE = "value";

    public static final String ID = "id";

    //规则配置文件
    public static final String RULE_CONFIG_PATH = "permission/rules_config.json";
    //rom，app信息配置文件
    public static final String APP_INFO_CONFIG_NAME = "permission/app_info_data.json";
    //intent配置文件
    public static final String INTENT_INFO_ASSET_NAME = "permission/intent_info_data.json";
    //action配置文件
    public static final String ACTION_INFO_ASSET_NAME = "permission/action_info_data.json";
    //process 配置文件
    public static final String PROCESS_INFO_ASSET_NAME = "permission/process_info_data.json";

    /**
     * Name of the top-level array holding intent entries. The fields below are read from each of
     * those entries.
     */
    public static final String INTENT_ITEMS_NAME = "intent_items";
    //intent表设计，action
    public static final String INTENT_ITEM_ACTION = "action";

    //intent表设计，activity
    public static final String INTENT_ITEM_ACTIVITY = "activity";

    //intent表设计，data
    public static final String INTENT_ITEM_DATA = "data";
    //intent表设计，extra
    public static final String INTENT_ITEM_EXTRA = "extra";
    //intent表设计，package
    public static final String INTENT_ITEM_PACKAGE = "package";
    //intent表设计，package1
    public static final String INTENT_ITEM_PACKAGE1 = "package1";
    //intent表设计，package2
    public static final String INTENT_ITEM_PACKAGE2 = "package2";

    /**
     * The equals-sign separator string, kept beside the intent extra field.
     */
    public static final String EXTRA_SEPARATE_TAG = "=";
    /**
     * Name of the top-level array of action entries. The keys that follow are the fields of one
     * action, grouped into identify, scroll, locate, operation and check nodes.
     */
    public static final String ACTION_ITEMS_NAME = "action_items";

    public static final String ACTION_ITEM_ID_NAME = "id_name";

    public static final String ACTION_ITEM_NEED_WAIT_WINDOW = "need_wait_window";

    public static final String ACTION_ITEM_NEED_WAIT_TIME = "need_wait_time";

    public static final String ACTION_ITEM_IDENTIFY_NODE = "identify_node";

    public static final String ACTION_ITEM_IDENTIFY_ALLOW_SKIP = "allow_skip";

    public static final String ACTION_ITEM_SCROLL_NODE = "scroll_node";

    public static final String ACTION_ITEM_SCROLL_TIMES = "scroll_times";

    public static final String ACTION_ITEM_LOCATE_NODE = "locate_node";

    public static final String ACTION_ITEM_INDEX = "item_index";

    public static final String ACTION_ITEM_PARENT_DEEP = "parent_deep";

    public static final String ACTION_ITEM_CHILD_INDEX = "child_index";

    public static final String ACTION_ITEM_OPERATION_NODE = "operation_node";

    public static final String ACTION_ITEM_OPERATION_BEHAVIOR = "behavior";

    public static final String ACTION_ITEM_CHECK_NODE = "check_node";

    public static final String ACTION_ITEM_TEXTS = "find_texts";

    public static final String ACTION_ITEM_CLASS_NAME = "class_name";

    public static final String ACTION_ITEM_CHECK_CORRECT_STATUS = "correct_status";

    public static final String ACTION_ITEM_CORRECT_TEXT = "correct_text";

    public static final String ACTION_ITEM_RELATION = "relation";

    /**
     * A public, mutable HashMap filled once in the static block below. A lookup gives null for any
     * unknown name, and for every name when the block skipped filling it.
     */
    public static final Map<String, Integer> ACTION_ITEM_OPERATION_BEHAVIOR_MAP = new HashMap<String, Integer>();

    /**
     * Process entries link the ids of an intent entry and an action entry.
     */
    public static final String PROCESS_ITEMS_NAME = "process_items";

    public static final String PROCESS_ITEMS_INTENT_ID = "intent_id";

    public static final String PROCESS_ITEMS_ACTION_ID = "action_id";

    static {
        // ACTION_ACCESSIBILITY_FOCUS and ACTION_CLEAR_ACCESSIBILITY_FOCUS exist only from API 16,
        // so the whole map is filled only on Jelly Bean and above and stays empty below that. Keys
        // are lowercase with no separators, so a config must spell them exactly, for example
        // "longclick".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ACTION_ITEM_OPERATION_BEHAVIOR_MAP.put("click", AccessibilityNodeInfo.ACTION_CLICK);
            ACTION_ITEM_OPERATION_BEHAVIOR_MAP.put("select", AccessibilityNodeInfo.ACTION_SELECT);
            ACTION_ITEM_OPERATION_BEHAVIOR_MAP.put("focus", AccessibilityNodeInfo.ACTION_FOCUS);
            ACTION_ITEM_OPERATION_BEHAVIOR_MAP.put("clearfocus", AccessibilityNodeInfo.ACTION_CLEAR_FOCUS);
            ACTION_ITEM_OPERATION_BEHAVIOR_MAP.put("clearselection", AccessibilityNodeInfo.ACTION_CLEAR_SELECTION);
            ACTION_ITEM_OPERATION_BEHAVIOR_MAP.put("longclick", AccessibilityNodeInfo.ACTION_LONG_CLICK);
            ACTION_ITEM_OPERATION_BEHAVIOR_MAP.put("accessibilityfocus", AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS);
            ACTION_ITEM_OPERATION_BEHAVIOR_MAP.put("clearaccessibilityfocus", AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS);
        }
    }

}
