/*
 * Describes one step of an automated permission action: wait settings, a back-action flag, an id,
 * and nodes for locating, scrolling, checking, operating on, identifying and clicking UI elements.
 * The locate, scroll, check, operation and identify setters store a clone and ignore null, and
 * every node getter returns a clone or null, so callers can change what they receive without
 * touching this bean. clone gives a copy with fresh copies of those five nodes, but the click node
 * is stored by reference and the copy shares it.
 */
package com.cmcm.permission.sdk.modle.rulebean;

import com.cmcm.permission.sdk.modle.rulebean.action.CheckNode;
import com.cmcm.permission.sdk.modle.rulebean.action.ClickNode;
import com.cmcm.permission.sdk.modle.rulebean.action.IdentifyNode;
import com.cmcm.permission.sdk.modle.rulebean.action.LocateNode;
import com.cmcm.permission.sdk.modle.rulebean.action.OperationNode;
import com.cmcm.permission.sdk.modle.rulebean.action.ScrollNode;

/**
 * 非intent类型，并且entry类型为action下属的节点信息类。
 * 每个节点下面信息类。
 *
 */
public class ActionBean implements Cloneable {

  private String describe;
  //权限跳转后操作前是否需要等待窗口返回。
  private boolean needWaitWindow;
  //跳转后需要睡眠多久才能操作。
  private int needWaitTime;
  //是否不做辅助功能滑动操作。
  private boolean notNeedPerformBack;
  private int id;
  //权限跳转后操作前的节点定位。
  private LocateNode locateNode;
  //节点滑动操作。
  private ScrollNode scrollNode;
  //节点开关勾选操作。
  private CheckNode checkNode;
  //节点各种操作,勾选(比如输入等)
  private OperationNode operationNode;
  //节点可见性识别操作。
  private IdentifyNode identifyNode;

  /**
   * Kept by reference: setClickNode stores the passed object and clone leaves it shared with the
   * copy.
   */
  private ClickNode clickNode;

  /**
   * Unlike the other node setters, this accepts null, so it is the only one that can clear its
   * node.
   */
  public void setClickNode(ClickNode clickNode) {
    this.clickNode = clickNode;
  }

  public ClickNode getClickNode() {
    if (clickNode == null) {
      return null;
    }
    return (ClickNode) clickNode.clone();
  }

  public String getDescribe() {
    return describe;
  }

  public void setDescribe(String describe) {
    this.describe = describe;
  }

  public boolean isNeedWaitWindow() {
    return needWaitWindow;
  }

  public void setNeedWaitWindow(boolean needWaitWindow) {
    this.needWaitWindow = needWaitWindow;
  }

  public int getNeedWaitTime() {
    return needWaitTime;
  }

  public void setNeedWaitTime(int needWaitTime) {
    this.needWaitTime = needWaitTime;
  }

  public LocateNode getLocateNode() {
    if (locateNode == null) {
      return null;
    }
    return (LocateNode) locateNode.clone();
  }

  public void setLocateNode(LocateNode locateNode) {
    // A null argument is ignored, so once set the locate node cannot be cleared through this
    // setter; the scroll, check, operation and identify setters behave the same way.
    if (locateNode != null) {
      this.locateNode = (LocateNode) locateNode.clone();
    }
  }

  public ScrollNode getScrollNode() {
    if (scrollNode == null) {
      return null;
    }
    return (ScrollNode) scrollNode.clone();
  }

  public void setScrollNode(ScrollNode scrollNode) {
    if (scrollNode != null) {
      this.scrollNode = (ScrollNode) scrollNode.clone();
    }
  }

  public CheckNode getCheckNode() {
    if (checkNode == null) {
      return null;
    }
    return (CheckNode) checkNode.clone();
  }

  public void setCheckNode(CheckNode checkNode) {
    if (checkNode != null) {
      this.checkNode = (CheckNode) checkNode.clone();
    }
  }

  public OperationNode getOperationNode() {
    if (operationNode == null) {
      return null;
    }
    return (OperationNode) operationNode.clone();
  }

  public void setOperationNode(OperationNode operationNode) {
    if (operationNode != null) {
      this.operationNode = (OperationNode) operationNode.clone();
    }
  }

  public IdentifyNode getIdentifyNode() {
    if (identifyNode == null) {
      return null;
    }
    return (IdentifyNode) identifyNode.clone();
  }

  public void setIdentifyNode(IdentifyNode identifyNode) {
    if (identifyNode != null) {
      this.identifyNode = (IdentifyNode) identifyNode.clone();
    }
  }

  public boolean isNotNeedPerformBack() {
    return notNeedPerformBack;
  }

  public void setNotNeedPerformBack(boolean notNeedPerformBack) {
    this.notNeedPerformBack = notNeedPerformBack;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  @Override
  public Object clone() {
    try {
      // super.clone copies every field as is, so the copy's node fields point at this bean's nodes
      // until the set calls below replace them; clickNode stays shared.
      ActionBean actionBean = (ActionBean) super.clone();
      if (checkNode != null) {
        // The setter clones the argument again, so the copy holds a clone of a clone that is
        // unconnected to this bean's node.
        actionBean.setCheckNode((CheckNode) checkNode.clone());
      }
      if (identifyNode != null) {
        actionBean.setIdentifyNode((IdentifyNode) identifyNode.clone());
      }
      if (locateNode != null) {
        actionBean.setLocateNode((LocateNode) locateNode.clone());
      }
      if (operationNode != null) {
        actionBean.setOperationNode((OperationNode) operationNode.clone());
      }
      if (scrollNode != null) {
        actionBean.setScrollNode((ScrollNode) scrollNode.clone());
      }
      return actionBean;
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    // Reached only if super.clone throws, which Object.clone does not do for a class that
    // implements Cloneable; the caller would then get this same object instead of a copy.
    return this;
  }

  @Override
  public String toString() {
    return "ActionBean{" +
        "id=" + id +
        ", describe='" + describe + '\'' +
        ", needWaitWindow=" + needWaitWindow +
        ", needWaitTime=" + needWaitTime +
        ", locateNode=" + locateNode +
        ", scrollNode=" + scrollNode +
        ", checkNode=" + checkNode +
        ", operationNode=" + operationNode +
        ", identifyNode=" + identifyNode +
        ", notNeedPerformBack=" + notNeedPerformBack +
        ", clickNode=" + clickNode +
        '}';
  }
}
