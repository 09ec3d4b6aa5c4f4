/*
 * Models one permission rule: its group type, priority, whether its state should be checked, the
 * intent that opens its settings page, its automated action steps and its guide texts. The intent
 * bean and action list are stored and handed out as copies, so callers can change what they
 * receive without altering the rule, while the guide text list is shared by reference. The two
 * jump methods turn a copy of the intent bean into an Intent and start it from the given context,
 * returning true once startActivity returns and false if any step throws.
 */
package com.cmcm.permission.sdk.modle.rulebean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cmcm.permission.sdk.util.DeviceUtils;
import com.cmcm.permission.sdk.util.manufacturer.OppoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Android 多版本组 规则数据模型
 *
 */
public class PermissionRuleBean implements Cloneable {

  private String title;
  private int type;//权限分组类型
  private boolean checkable = true;//是否判断权限开启状态 默认要判断权限开启状态
  private int priority;
  private IntentBean intentBean;//跳转的intent
  private List<ActionBean> actionBeanList;
  private int guideAnimationType;
  private List<String> guideTextList;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public IntentBean getIntentBean() {
    if (intentBean == null) {
      return null;
    }
    return (IntentBean) intentBean.clone();
  }

  public void setIntentBean(IntentBean intentBean) {
    // A null argument is ignored, so the intent bean cannot be cleared through this setter.
    if (intentBean != null) {
      this.intentBean = (IntentBean) intentBean.clone();
    }
  }

  public List<ActionBean> getActionBeanList() {
    if (actionBeanList == null) {
      return null;
    }
    List<ActionBean> actionBeans = new ArrayList<>();
    // Null entries are dropped, so the returned list can be shorter than the stored one.
    for (ActionBean actionBean : actionBeanList) {
      if (actionBean == null) {
        continue;
      }
      ActionBean clonedItem = (ActionBean) actionBean.clone();
      actionBeans.add(clonedItem);
    }
    return actionBeans;
  }

  public void setActionBeanList(List<ActionBean> actionBeans) {
    // A null argument keeps the current list; otherwise a new list of clones replaces it, without
    // null entries.
    if (actionBeans != null) {
      actionBeanList = new ArrayList<>();
      for (ActionBean actionBean : actionBeans) {
        if (actionBean == null) {
          continue;
        }
        ActionBean clonedItem = (ActionBean) actionBean.clone();
        actionBeanList.add(clonedItem);
      }
    }
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public boolean getCheckable() {
    return checkable;
  }

  public void setCheckable(boolean checkable) {
    this.checkable = checkable;
  }

  public int getGuideAnimationType() {
    return guideAnimationType;
  }

  public void setGuideAnimationType(int guideAnimationType) {
    this.guideAnimationType = guideAnimationType;
  }

  public List<String> getGuideTextList() {
    return guideTextList;
  }

  public void setGuideTextList(List<String> guideTextList) {
    this.guideTextList = guideTextList;
  }

  @Override
  public Object clone() {
    try {
      // super.clone leaves intentBean and actionBeanList shared until the setters below swap in
      // fresh copies; guideTextList stays shared with the copy.
      PermissionRuleBean permissionRuleBean = (PermissionRuleBean) super.clone();
      if (intentBean != null) {
        permissionRuleBean.setIntentBean((IntentBean) intentBean.clone());
      }
      if (actionBeanList != null) {
        // Each action is cloned here and again inside setActionBeanList, so the copy's list holds
        // clones of clones.
        List<ActionBean> actionBeans = new ArrayList<>();
        for (ActionBean actionBean : actionBeanList) {
          if (actionBean == null) {
            continue;
          }
          ActionBean clonedItem = (ActionBean) actionBean.clone();
          actionBeans.add(clonedItem);
        }
        permissionRuleBean.setActionBeanList(actionBeans);
      }
      return permissionRuleBean;
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return this;
  }

  public boolean jumpToPermissionPage(Context context) {
    try {
      // With no intent bean set this is null and parseToIntent throws a NullPointerException,
      // which the catch turns into a false result.
      IntentBean intentBean = getIntentBean();
      Intent intent = intentBean.parseToIntent();

      // On devices that DeviceUtils reports as Oppo, the intent that OppoHelper.getRightIntent
      // returns is started instead.
      if (DeviceUtils.isOppo()) {
        intent = OppoHelper.getRightIntent(context, intent);
      }

      context.startActivity(intent);

      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public boolean jumpToPermissionOnePage(Context context) {
    try {
      IntentBean intentBean = getIntentBean();
      // Only the copy from getIntentBean is changed, so the stored rule keeps its own data; a
      // package com.example.app gives the data "package:com.example.app". This path skips the Oppo
      // replacement.
      intentBean.setData(
          Uri.fromParts("package", context.getPackageName(), null).toString());

      Intent intent = intentBean.parseToIntent();
      context.startActivity(intent);

      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
}
