package com.cmcm.permission.sdk.modle.rulebean.action;

/**
 * The class of the list to scroll while the located node is not yet on screen.
 */
public class ScrollNode implements Cloneable {

    private String className;

    @Override
    public Object clone() {
        try {
            // A shallow copy is enough here, since className is an immutable String.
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
        return "ScrollNode{className='" + className + "'}";
    }
}
