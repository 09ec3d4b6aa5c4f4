package com.cmcm.permission.sdk.modle.rulebean.action;

import java.util.List;

/**
 * Texts that find the node a rule action works on.
 */
public class LocateNode implements Cloneable {
    private List<String> findTextList;

    @Override
    public Object clone() {
        try {
            // This is a shallow copy: the clone shares findTextList, so changing the list through
            // one changes the other.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // Not reached while the class implements Cloneable; it returns this rather than null.
            return this;
        }
    }

    public List<String> getFindTextList() {
        return findTextList;
    }

    public void setFindTextList(List<String> findTextList) {
        this.findTextList = findTextList;
    }

    @Override
    public String toString() {
        return "LocateNode{findTextList=" + findTextList + "}";
    }
}
