/*
 * Builds a RuleBean tree from a JSON rule document. The root holds an optional version and a
 * "permission" array. Each array entry becomes a PermissionRuleBean with its title, type,
 * priority, checkable flag, guide animation, guide texts, one IntentBean and a list of
 * ActionBeans, and each action may carry scroll, check, identify, locate, operation and click
 * nodes. parse is the only public entry point, and each private method reads one JSON level. A key
 * that is missing leaves that bean field unset. Intent extra/data strings and locate find texts
 * that contain "$" have one segment swapped for a value from SceneModel's product spec map.
 */
package com.cmcm.permission.sdk.parse;

import com.cmcm.permission.sdk.modle.SceneModel;
import com.cmcm.permission.sdk.modle.rulebean.ActionBean;
import com.cmcm.permission.sdk.modle.rulebean.IntentBean;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.modle.rulebean.RuleBean;
import com.cmcm.permission.sdk.modle.rulebean.action.CheckNode;
import com.cmcm.permission.sdk.modle.rulebean.action.ClickNode;
import com.cmcm.permission.sdk.modle.rulebean.action.IdentifyNode;
import com.cmcm.permission.sdk.modle.rulebean.action.LocateNode;
import com.cmcm.permission.sdk.modle.rulebean.action.OperationNode;
import com.cmcm.permission.sdk.modle.rulebean.action.ScrollNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state besides constant key names, so one instance can parse any number of documents.
 */
public class PermissionRuleParser {
    /**
     * Keys are looked up at different nesting levels, so several share one string: "class_name" is
     * read inside scroll, check and click nodes, and "find_texts" inside identify and locate
     * nodes. "action" names the Android action inside an intent object but the action array inside
     * a permission rule.
     */
    private static final String JSON_KEY_PRIORITY = "priority";
    private static final String JSON_KEY_TYPE = "type";
    private static final String JSON_KEY_TITLE = "title";
    private static final String JSON_KEY_PERMISSION = "permission";
    private static final String JSON_KEY_INTENT = "intent";
    private static final String JSON_KEY_INTENT_ACTION = "action";
    private static final String JSON_KEY_INTENT_ACTIVITY = "activity";
    private static final String JSON_KEY_INTENT_PACKAGE = "package";
    private static final String JSON_KEY_INTENT_DESCRIBE = "describe";
    private static final String JSON_KEY_INTENT_DATA = "data";
    private static final String JSON_KEY_INTENT_EXTRA = "extra";
    private static final String JSON_KEY_ACTION = "action";
    private static final String JSON_KEY_ACTION_ID = "id";
    private static final String JSON_KEY_ACTION_NEED_WAIT_TIME = "need_wait_time";
    private static final String JSON_KEY_ACTION_NEED_WAIT_WINDOW = "need_wait_window";
    private static final String JSON_KEY_ACTION_DESCRIBE = "describe";
    private static final String JSON_KEY_ACTION_SCROLL = "scroll_node";
    private static final String JSON_KEY_ACTION_CHECK = "check_node";
    private static final String JSON_KEY_ACTION_IDENTIFY = "identify_node";
    private static final String JSON_KEY_ACTION_OPERATION = "operation_node";
    private static final String JSON_KEY_ACTION_CLICK = "click_node";
    private static final String JSON_KEY_ACTION_SCROLL_CLASS_NAME = "class_name";
    public static final String JSON_KEY_ACTION_CLICK_CLASS_NAME = "class_name";
    private static final String JSON_KEY_ACTION_CHECK_CLASS_NAME = "class_name";
    private static final String JSON_KEY_ACTION_CHECK_CORRECT_STATUS = "correct_status";
    private static final String JSON_KEY_ACTION_CHECK_CORRECT_TEXT = "correct_text";
    private static final String JSON_KEY_ACTION_IDENTIFY_FIND_TEXTS = "find_texts";
    private static final String JSON_KEY_ACTION_IDENTIFY_ALLOW_SKIP = "allow_skip";
    private static final String JSON_KEY_ACTION_CHECK_PARENT_DEEP = "parent_deep";
    private static final String JSON_KEY_ACTION_CHECK_CHILD_INDEX = "child_index";
    private static final String JSON_KEY_ACTION_CHECK_NODE_ID_NAME = "check_node_id_name";
    private static final String JSON_KEY_VERSION = "version";
    private static final String JSON_KEY_ACTION_LOCATE = "locate_node";
    private static final String JSON_KEY_ACTION_LOCATE_FIND_TEXTS = "find_texts";
    private static final String JSON_KEY_ACTION_OPERATION_BEHAVIOR = "behavior";
    private static final String JSON_KEY_CHECKABLE = "checkable";
    private static final String JSON_KEY_GUIDE_ANIMATION_TYPE = "guide_animation_type";
    private static final String JSON_KEY_GUIDE_TEXT = "guide_text";
    private static final String JSON_KEY_INTENT_NEW_DATA = "new_data";
    private static final String JSON_KEY_INTENT_NEW_EXTRA = "new_extra";
    private static final String JSON_KEY_ACTION_NOT_NEED_PERFORM_BACK = "not_need_perform_back";
    /**
     * Marker that sends a string through handleProductSpec. It is a regex metacharacter, which is
     * why the split there quotes it.
     */
    private static final String JSON_KEY_ACTION_LOCATE_PRODUCT_SPEC_FLAG = "$";
    

    /**
     * Returns null for malformed JSON and also when any nested field has the wrong type, such as
     * "priority":"high". Every JSONException from the private parsers lands in this catch, so one
     * bad field discards the whole document.
     */
    public RuleBean parse(String json) {
        JSONObject rootJson;
        RuleBean temp = null;

        try {
            rootJson = new JSONObject(json);
            temp = parseRule(rootJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return temp;
    }

    /**
     * The version is optional. Without a "permission" key the returned bean has no rule list set,
     * rather than an empty one.
     */
    private RuleBean parseRule(JSONObject json) throws JSONException {

        if (null == json) {
            return null;
        }

        RuleBean ruleBean = new RuleBean();

        if (json.has(JSON_KEY_VERSION)) {
            ruleBean.setVersion(json.getInt(JSON_KEY_VERSION));
        }

        if (json.has(JSON_KEY_PERMISSION)) {
            // getJSONArray throws if "permission" is not an array, and getJSONObject(i) throws for
            // any element that is not an object. Either case makes parse return null.
            JSONArray rules = json.getJSONArray(JSON_KEY_PERMISSION);
            List<PermissionRuleBean> ruleArray = new ArrayList<>();
            if (rules != null) {
                for (int i = 0; i < rules.length(); i++) {
                    ruleArray.add(parsePermissionRule(rules.getJSONObject(i)));
                }
                ruleBean.setPermissionRuleBeanList(ruleArray);
            }
        }
        return ruleBean;
    }

    /**
     * Fills only the fields whose keys are present, except checkable, which has its own default
     * rule.
     */
    private PermissionRuleBean parsePermissionRule(JSONObject json) throws JSONException {

        if (null == json) {
            return null;
        }

        PermissionRuleBean bean = new PermissionRuleBean();

        if (json.has(JSON_KEY_TITLE)) {
            bean.setTitle(json.getString(JSON_KEY_TITLE));
        }

        if (json .has(JSON_KEY_TYPE)) {
            bean.setType(json.getInt(JSON_KEY_TYPE));
        }

        if (json.has(JSON_KEY_PRIORITY)) {
            bean.setPriority(json.getInt(JSON_KEY_PRIORITY));
        }

        // Checkable is true when the key is absent. A value of 0 gives false and 1 gives true. Any
        // other integer, such as 2, calls no setter and leaves the bean's own default.
        if (json.has(JSON_KEY_CHECKABLE)) {
            int checkable = json.getInt(JSON_KEY_CHECKABLE);
            if (checkable == 0) {
                bean.setCheckable(false);
            } else if (checkable == 1) {
                bean.setCheckable(true);
            }
        } else {
            bean.setCheckable(true);
        }

        if (json.has(JSON_KEY_GUIDE_ANIMATION_TYPE)) {
            bean.setGuideAnimationType(json.getInt(JSON_KEY_GUIDE_ANIMATION_TYPE));
        }

        if (json.has(JSON_KEY_GUIDE_TEXT)) {
            // optJSONArray returns null when guide_text is not an array, so a bad value here is
            // skipped instead of failing the parse. The action array below uses getJSONArray and
            // aborts instead.
            JSONArray textJsonArray = json.optJSONArray(JSON_KEY_GUIDE_TEXT);
            if (textJsonArray != null) {
                List<String> textList = new ArrayList<>();
                for (int i = 0; i < textJsonArray.length(); i++) {
                    String text = textJsonArray.getString(i);
                    textList.add(text);
                }
                bean.setGuideTextList(textList);
            }
        }


        // The intent object is parsed in full before the actions. A non-object "intent" value
        // throws and ends the whole parse.
        if (json .has(JSON_KEY_INTENT)) {
            bean.setIntentBean(parseIntent(json.getJSONObject(JSON_KEY_INTENT)));
        }

        if(json .has(JSON_KEY_ACTION)) {
            JSONArray array = json.getJSONArray(JSON_KEY_ACTION);
            List<ActionBean> actionArray = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    actionArray.add(parseAction(array.getJSONObject(i)));
                }
                bean.setActionBeanList(actionArray);
            }
        }

        return bean;
    }

    /**
     * Reads only action, activity, describe and package as plain strings, and takes extra and data
     * from the new_extra and new_data keys.
     */
    private IntentBean parseIntent(JSONObject json) throws JSONException {
        if (null == json) {
            return null;
        }

        IntentBean bean = new IntentBean();

        if (json .has(JSON_KEY_INTENT_ACTION)) {
            bean.setAction(json.getString(JSON_KEY_INTENT_ACTION));
        }

        if (json .has(JSON_KEY_INTENT_ACTIVITY)) {
            bean.setActivity(json.getString(JSON_KEY_INTENT_ACTIVITY));
        }

        if (json .has(JSON_KEY_INTENT_DESCRIBE)) {
            bean.setDescribe(json.getString(JSON_KEY_INTENT_DESCRIBE));
        }

        if (json .has(JSON_KEY_INTENT_PACKAGE)) {
            bean.setPackage(json.getString(JSON_KEY_INTENT_PACKAGE));
        }

        if (json.has(JSON_KEY_INTENT_NEW_EXTRA)) {
            String extra = json.getString(JSON_KEY_INTENT_NEW_EXTRA);
            // Substitution runs only when the flag is present. For example, "key=$vendor" with
            // vendor mapped to "abc" is stored as "key=abc".
            if (extra.contains(JSON_KEY_ACTION_LOCATE_PRODUCT_SPEC_FLAG)) {
                extra = handleProductSpec(extra);
            }
            bean.setExtra(extra);
        }

        if (json.has(JSON_KEY_INTENT_NEW_DATA)) {
            String data = json.getString(JSON_KEY_INTENT_NEW_DATA);
            if (data.contains(JSON_KEY_ACTION_LOCATE_PRODUCT_SPEC_FLAG)) {
                data = handleProductSpec(data);
            }
            bean.setData(data);
        }

        return bean;
    }

    /**
     * Each node key is independent, so one action object may yield several node types at once.
     */
    private ActionBean parseAction(JSONObject json) throws JSONException {
        if (null == json) {
            return null;
        }

        ActionBean bean = new ActionBean();

        if (json .has(JSON_KEY_ACTION_ID)) {
            bean.setId(json.getInt(JSON_KEY_ACTION_ID));
        }

        if (json .has(JSON_KEY_ACTION_DESCRIBE)) {
            bean.setDescribe(json.getString(JSON_KEY_ACTION_DESCRIBE));
        }

        if (json .has(JSON_KEY_ACTION_NEED_WAIT_TIME)) {
            bean.setNeedWaitTime(json.getInt(JSON_KEY_ACTION_NEED_WAIT_TIME));
        }

        if (json .has(JSON_KEY_ACTION_NEED_WAIT_WINDOW)) {
            // getBoolean accepts a JSON boolean or the strings "true"/"false" in any case.
            // Anything else throws.
            bean.setNeedWaitWindow(json.getBoolean(JSON_KEY_ACTION_NEED_WAIT_WINDOW));
        }

        if (json .has(JSON_KEY_ACTION_SCROLL)) {
            bean.setScrollNode(parseScrollNode(json.getJSONObject(JSON_KEY_ACTION_SCROLL)));
        }

        if (json .has(JSON_KEY_ACTION_CHECK)) {
            bean.setCheckNode(parseCheckNode(json.getJSONObject(JSON_KEY_ACTION_CHECK)));
        }

        if (json .has(JSON_KEY_ACTION_IDENTIFY)) {
            bean.setIdentifyNode(parseIdentifyNode(json.getJSONObject(JSON_KEY_ACTION_IDENTIFY)));
        }

        if (json .has(JSON_KEY_ACTION_LOCATE)) {
            bean.setLocateNode(parseLocateNode(json.getJSONObject(JSON_KEY_ACTION_LOCATE)));
        }

        if (json .has(JSON_KEY_ACTION_OPERATION)) {
            bean.setOperationNode(parseOperationNode(json.getJSONObject(JSON_KEY_ACTION_OPERATION)));
        }

        if (json .has(JSON_KEY_ACTION_CLICK)) {
            bean.setClickNode(parseClickNode(json.getJSONObject(JSON_KEY_ACTION_CLICK)));
        }

        if (json.has(JSON_KEY_ACTION_NOT_NEED_PERFORM_BACK)) {
            bean.setNotNeedPerformBack(json.getBoolean(JSON_KEY_ACTION_NOT_NEED_PERFORM_BACK));
        }

        return bean;
    }

    private ScrollNode parseScrollNode(JSONObject json) throws JSONException {
        if (null == json) {
            return null;
        }

        ScrollNode bean = new ScrollNode();

        if (json .has(JSON_KEY_ACTION_SCROLL_CLASS_NAME)) {
            bean.setClassName(json.getString(JSON_KEY_ACTION_SCROLL_CLASS_NAME));
        }

        return bean;
    }

    private CheckNode parseCheckNode(JSONObject json) throws JSONException {
        if (null == json) {
            return null;
        }

        CheckNode bean = new CheckNode();

        if (json .has(JSON_KEY_ACTION_CHECK_CLASS_NAME)) {
            bean.setClassName(json.getString(JSON_KEY_ACTION_CHECK_CLASS_NAME));
        }

        if (json .has(JSON_KEY_ACTION_CHECK_CORRECT_STATUS)) {
            // Any string other than "true" or "false" (case-insensitive) is forced to "true". So
            // "FALSE" gives false, while "yes" or "" gives true.
            String correctStatus = json.getString(JSON_KEY_ACTION_CHECK_CORRECT_STATUS);
            if (!(correctStatus.equalsIgnoreCase("true") || correctStatus.equalsIgnoreCase("false"))) {
                correctStatus = "true";
            }
            bean.setCorrectStatus(Boolean.parseBoolean(correctStatus));
        }

        if (json .has(JSON_KEY_ACTION_CHECK_CORRECT_TEXT)) {
            bean.setCorrectText(json.getString(JSON_KEY_ACTION_CHECK_CORRECT_TEXT));
        }

        if (json .has(JSON_KEY_ACTION_CHECK_PARENT_DEEP)) {
            bean.setParentDeep(json.getInt(JSON_KEY_ACTION_CHECK_PARENT_DEEP));
        }

        if (json .has(JSON_KEY_ACTION_CHECK_CHILD_INDEX)) {
            bean.setChildIndex(json.getInt(JSON_KEY_ACTION_CHECK_CHILD_INDEX));
        }

        if (json .has(JSON_KEY_ACTION_CHECK_NODE_ID_NAME)) {
            // Uses optString, so a non-string value is turned into text instead of throwing as
            // getString might.
            bean.setCheckNodeIdName(json.optString(JSON_KEY_ACTION_CHECK_NODE_ID_NAME));
        }

        return bean;
    }

    private IdentifyNode parseIdentifyNode(JSONObject json) throws JSONException {
        if (null == json) {
            return null;
        }

        IdentifyNode bean = new IdentifyNode();

        if (json .has(JSON_KEY_ACTION_IDENTIFY_ALLOW_SKIP)) {
            bean.setAllowSkip(json.getBoolean(JSON_KEY_ACTION_IDENTIFY_ALLOW_SKIP));
        }

        // Identify texts are stored as given. Unlike locate texts, they never get product spec
        // substitution.
        if (json .has(JSON_KEY_ACTION_IDENTIFY_FIND_TEXTS)) {
            JSONArray array = json.getJSONArray(JSON_KEY_ACTION_IDENTIFY_FIND_TEXTS);
            List<String> textList = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String text = array.getString(i);
                    textList.add(text);
                }
                bean.setFindTextList(textList);
            }
        }
        return bean;
    }

    /**
     * Returns "" when SceneModel has no instance, when it has no product spec map, or when the
     * text splits into fewer than two pieces. The caller then stores that empty string in place of
     * the original text.
     */
    private String handleProductSpec(String needHandleText) {
        SceneModel sceneModel = SceneModel.getInstance();
        if (sceneModel == null) {
            return "";
        }

        Map<String, String> productSpecMap = sceneModel.getProductSpec();
        if (productSpecMap == null) {
            return "";
        }

        // String.split drops trailing empty pieces. So "abc$" yields ["abc"] of length 1 and the
        // method returns "", while "$key" yields ["", "key"].
        String[] split = needHandleText.split(Pattern.quote(JSON_KEY_ACTION_LOCATE_PRODUCT_SPEC_FLAG));
        if (split.length < 2) {
            return "";
        }

        // Only the piece after the first "$" is looked up. For "a$b$c" with b mapped to "X", split
        // gives ["a","b","c"] and the result is "aXc". If b has no mapping, the result is "abc"
        // with the flags removed.
        String text = split[1];
        if (productSpecMap.containsKey(text)) {
            split[1] = productSpecMap.get(text);
        }

        StringBuilder result = new StringBuilder();
        // Rejoins every piece without the "$" separators, so any later flags in the text are
        // dropped too.
        for (String s : split) {
            result.append(s);
        }

        return result.toString();
    }

    private LocateNode parseLocateNode(JSONObject json) throws JSONException {
        if (null == json) {
            return null;
        }

        LocateNode bean = new LocateNode();

        if (json .has(JSON_KEY_ACTION_LOCATE_FIND_TEXTS)) {
            JSONArray array = json.getJSONArray(JSON_KEY_ACTION_LOCATE_FIND_TEXTS);
            List<String> textList = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String text = array.getString(i);
                    // Each locate text is handled on its own, so a list can mix literal texts with
                    // ones resolved from the product spec map.
                    if (text.contains(JSON_KEY_ACTION_LOCATE_PRODUCT_SPEC_FLAG)) {
                        text = handleProductSpec(text);
                    }
                    textList.add(text);
                }
                bean.setFindTextList(textList);
            }
        }
        return bean;
    }

    private OperationNode parseOperationNode(JSONObject json) throws JSONException {
        if (null == json) {
            return null;
        }

        OperationNode bean = new OperationNode();

        // behavior is kept as a raw string. How it is interpreted is left to whoever runs the
        // action.
        if (json .has(JSON_KEY_ACTION_OPERATION_BEHAVIOR)) {
            bean.setBehavior(json.getString(JSON_KEY_ACTION_OPERATION_BEHAVIOR));
        }

        return bean;
    }

    private ClickNode parseClickNode(JSONObject json) throws JSONException {
        if (null == json) {
            return null;
        }

        ClickNode bean = new ClickNode();

        if (json .has(JSON_KEY_ACTION_CLICK_CLASS_NAME)) {
            // Uses optString here, while the scroll and check nodes use getString for the same
            // key. So a non-string class name is accepted only in a click node.
            bean.setClassName(json.optString(JSON_KEY_ACTION_CLICK_CLASS_NAME));
        }

        return bean;
    }
}
