package com.cmcm.permission.sdk.modle.rulebean.action;

/**
 * What to do with the node, one of the behaviors in Constants.ACTION_ITEM_OPERATION_BEHAVIOR_MAP.
 */
public class OperationNode implements Cloneable {

    private String behavior;

    @Override
    public Object clone() {
        try {
            // A shallow copy is enough here, since behavior is an immutable String.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // Not reached while the class implements Cloneable; it returns this rather than null.
            return this;
        }
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    @Override
    public String toString() {
        return "OperationNode{behavior='" + behavior + "'}";
    }
}
