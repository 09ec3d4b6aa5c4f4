package com.cmcm.permission.sdk.modle.rulebean.action;

/**
 * The class of the node a click goes to: the located node or the nearest parent of this class.
 */
public class ClickNode implements Cloneable {

    private String className;

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // Not reached while the class implements Cloneable; it returns this rather than null.
            return this;
        }
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        return "ClickNode{className='" + className + "'}";
    }
}
