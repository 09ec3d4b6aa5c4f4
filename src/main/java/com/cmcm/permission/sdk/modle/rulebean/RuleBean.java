/*
 * Holds a version number and a list of permission rules; the list is stored and returned as new
 * lists of cloned rules with null entries skipped, so callers never share a rule object with this
 * bean.
 */
package com.cmcm.permission.sdk.modle.rulebean;

import java.util.ArrayList;
import java.util.List;

/**
 * 规则数据模型
 *
 */
public class RuleBean {

  private List<PermissionRuleBean> permissionRuleBeanList;
  private int version;

  public List<PermissionRuleBean> getPermissionRuleBeanList() {
    if (permissionRuleBeanList == null) {
      return null;
    }
    List<PermissionRuleBean> permissionRuleBeans = new ArrayList<>();
    for (PermissionRuleBean permissionRuleBean : permissionRuleBeanList) {
      if (permissionRuleBean == null) {
        continue;
      }
      PermissionRuleBean clonedItem = (PermissionRuleBean) permissionRuleBean.clone();
      permissionRuleBeans.add(clonedItem);
    }
    return permissionRuleBeans;
  }

  public void setPermissionRuleBeanList(List<PermissionRuleBean> permissionRuleBeans) {
    // A null argument keeps the current list, and getPermissionRuleBeanList returns null until a
    // non-null list has been set.
    if (permissionRuleBeans != null) {
      permissionRuleBeanList = new ArrayList<>();
      for (PermissionRuleBean permissionRuleBean : permissionRuleBeans) {
        if (permissionRuleBean == null) {
          continue;
        }
        PermissionRuleBean clonedItem = (PermissionRuleBean) permissionRuleBean.clone();
        permissionRuleBeanList.add(clonedItem);
      }
    }
  }

  public int getVersion() {
    return version;
  }

  public void setVersion(int version) {
    this.version = version;
  }
}
