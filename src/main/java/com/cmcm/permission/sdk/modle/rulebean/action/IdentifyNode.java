/*
 * A rule bean pairing the texts a control must contain with a flag that allows the step to be
 * skipped.
 */
package com.cmcm.permission.sdk.modle.rulebean.action;

import java.util.List;

public class IdentifyNode implements Cloneable {
    private List<String> findTextList;   //控件上必需含有的文本信息
    private boolean allowSkip; // 跳过流程

    /**
     * The clone shares the same findTextList instance with the original, so edits to the list
     * through either object show in both; only allowSkip is copied by value.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            o = this;
        }

        return o;
    }

    public List<String> getFindTextList() {
        return findTextList;
    }

    public void setFindTextList(List<String> findTextList) {
        this.findTextList = findTextList;
    }


    public boolean isAllowSkip() {
        return allowSkip;
    }

    public void setAllowSkip(boolean allowSkip) {
        this.allowSkip = allowSkip;
    }
}
