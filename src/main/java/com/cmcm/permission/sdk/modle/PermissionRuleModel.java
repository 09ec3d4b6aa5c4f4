package com.cmcm.permission.sdk.modle;

import android.content.Context;

import com.cmcm.permission.sdk.common.ApplicationContextInstance;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.modle.rulebean.RuleBean;
import com.cmcm.permission.sdk.parse.PermissionRuleParser;
import com.cmcm.permission.sdk.util.AccessibilityUtil;
import com.cmcm.permission.sdk.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 权限规则数据模型。
 * The rules come from the file the rule downloader writes, else from the asset of the same name.
 */
public class PermissionRuleModel {
    public static final String RULE_FILE_NAME = "permission_open_rule.json";

    private static PermissionRuleModel sInstance;

    private RuleBean mRuleBean;

    private PermissionRuleModel() {
    }

    /**
     * There is one shared model; the lock stops two threads from each creating one.
     */
    public static synchronized PermissionRuleModel createInstance() {
        if (sInstance == null) {
            sInstance = new PermissionRuleModel();
        }
        return sInstance;
    }

    public static String getJsonRulePath() {
        return AccessibilityUtil.getSdkFilePath() + File.separator + RULE_FILE_NAME;
    }

    /**
     * Reads the rules of the given ROM: the downloader fetches the file for the matched ROM id.
     * Reads again on each call, so a newly downloaded file takes effect.
     */
    public synchronized boolean initialize(int romId) {
        RuleBean bean = null;
        File file = new File(getJsonRulePath());
        // The downloaded file is preferred, and a missing file falls through to the asset.
        if (file.isFile()) {
            bean = parse(file, null);
        }
        // A downloaded file that fails to read or parse also falls back to the asset.
        if (bean == null) {
            bean = parse(null, ApplicationContextInstance.getInstance().getContext());
        }
        // If both fail, any earlier rules are replaced by null, and getPermissionRuleBeanList
        // returns null.
        mRuleBean = bean;
        return bean != null;
    }

    private RuleBean parse(File file, Context context) {
        InputStream is = null;
        try {
            is = file != null ? new FileInputStream(file) : context.getAssets().open(RULE_FILE_NAME);
            return new PermissionRuleParser().parse(IoUtils.readFully(is));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on success and on failure, and a close error is only logged.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public synchronized List<PermissionRuleBean> getPermissionRuleBeanList() {
        // This is null before initialize or after a failed load.
        return mRuleBean == null ? null : mRuleBean.getPermissionRuleBeanList();
    }
}
