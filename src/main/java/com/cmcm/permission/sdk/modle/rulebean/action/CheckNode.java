/*
 * A mutable bean describing one UI control to check: how to identify it (an id name, a class name,
 * its depth under a parent and a child index), plus the expected boolean status and text to
 * compare against. Callers set the fields and read them back, and can copy the whole node with
 * clone.
 */
package com.cmcm.permission.sdk.modle.rulebean.action;

/**
 * 校验单个控件相关字段
 */
public class CheckNode implements Cloneable {


    private String checkNodeIdName;

    private String className;//控件类名

    private boolean correctStatus;//控件校验值

    private int parentDeep;//控件处于parent的层次

    private String correctText;//控件的文本值

    private int childIndex;   //按照类型查找子节点的index位置

    /**
     * Object.clone copies all six fields shallowly, which yields an independent copy because they
     * are primitives or immutable Strings. The catch cannot run while the class implements
     * Cloneable; if it did, the caller would get this same instance back rather than a copy.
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

    public String getCheckNodeIdName() {
        return checkNodeIdName;
    }

    public void setCheckNodeIdName(String checkNodeIdName) {
        this.checkNodeIdName = checkNodeIdName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public boolean isCorrectStatus() {
        return correctStatus;
    }

    public void setCorrectStatus(boolean correctStatus) {
        this.correctStatus = correctStatus;
    }

    public int getParentDeep() {
        return parentDeep;
    }

    public void setParentDeep(int parentDeep) {
        this.parentDeep = parentDeep;
    }

    public String getCorrectText() {
        return correctText;
    }

    public void setCorrectText(String correctText) {
        this.correctText = correctText;
    }

    public int getChildIndex() {
        return childIndex;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }

    @Override
    public String toString() {
        // String concatenation prints unset text fields as the word null inside the quotes, e.g.
        // className='null'.
        return "CheckNode{" +
                "className='" + className + '\'' +
                ", correctStatus=" + correctStatus +
                ", parentDeep=" + parentDeep +
                ", correctText='" + correctText + '\'' +
                ", childIndex=" + childIndex +
                ", checkNodeIdName='" + checkNodeIdName + '\'' +
                '}';
    }
}
