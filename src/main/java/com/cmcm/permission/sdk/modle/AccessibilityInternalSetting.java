package com.cmcm.permission.sdk.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.cmcm.permission.sdk.common.ApplicationContextInstance;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.rom.RomInfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * What the accessibility engine needs for one fix: the scene and the rules to run. Across
 * processes only the rule types travel; the receiving process takes those rules from its own
 * rule model, which reads the same files.
 */
public class AccessibilityInternalSetting implements Parcelable {
    private int mScene;
    private List<PermissionRuleBean> mRequestPermissionRuleList = new ArrayList<>();

    public AccessibilityInternalSetting() {
    }

    protected AccessibilityInternalSetting(Parcel in) {
        // The read order must match writeToParcel: the scene first, then the type array.
        mScene = in.readInt();
        int[] types = in.createIntArray();
        // The rules are rebuilt from this process's own model rather than unparcelled, so the list
        // holds local bean objects.
        PermissionRuleModel model = PermissionRuleModel.createInstance();
        model.initialize(RomInfoManager.getInstance(ApplicationContextInstance.getInstance().getContext())
                .getMatchedRomId(false));
        List<PermissionRuleBean> rules = model.getPermissionRuleBeanList();
        // With no rules or no types the list stays empty, not null.
        if (rules == null || types == null) {
            return;
        }
        // The order follows the sent types, and a type with no rule here is dropped, e.g. types
        // {3, 9} with a rule only for 3 gives one rule.
        for (int type : types) {
            for (PermissionRuleBean rule : rules) {
                if (rule.getType() == type) {
                    mRequestPermissionRuleList.add(rule);
                    // Only the first rule of each type is taken.
                    break;
                }
            }
        }
    }

    public static final Creator<AccessibilityInternalSetting> CREATOR = new Creator<AccessibilityInternalSetting>() {
        @Override
        public AccessibilityInternalSetting createFromParcel(Parcel in) {
            return new AccessibilityInternalSetting(in);
        }

        @Override
        public AccessibilityInternalSetting[] newArray(int size) {
            return new AccessibilityInternalSetting[size];
        }
    };

    public int getScene() {
        return mScene;
    }

    public void setScene(int scene) {
        mScene = scene;
    }

    public List<PermissionRuleBean> getRequestPermissionRuleList() {
        return mRequestPermissionRuleList;
    }

    public void setRequestPermissionRuleList(List<PermissionRuleBean> list) {
        mRequestPermissionRuleList = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mScene);
        // Only the types are written, so a rule changed in memory arrives as the file's version on
        // the other side.
        int[] types = new int[mRequestPermissionRuleList.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = mRequestPermissionRuleList.get(i).getType();
        }
        dest.writeIntArray(types);
    }
}
