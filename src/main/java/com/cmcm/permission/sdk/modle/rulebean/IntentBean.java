/*
 * Holds the strings of a rule's launch target and builds an Android Intent from them.
 * parseToIntent sets the action, an explicit component only when no action is given but an
 * activity is, the package, the data URI when present, and one string extra read from extra in
 * key=value form. clone makes a shallow field copy, which is enough because every field is a
 * String.
 */
package com.cmcm.permission.sdk.modle.rulebean;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

public class IntentBean implements Cloneable {

  private String describe;
  private String package_;
  private String activity;
  private String action;
  private String extra;
  private String data;

  public void setDescribe(String describe) {
    this.describe = describe;
  }

  public String getDescribe() {
    return describe;
  }

  public void setPackage(String package_) {
    this.package_ = package_;
  }

  public String getPackage() {
    return package_;
  }

  public void setActivity(String activity) {
    this.activity = activity;
  }

  public String getActivity() {
    return activity;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public String getAction() {
    return action;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public String getExtra() {
    return extra;
  }

  public String getData() {
    return data;
  }

  public void setData(String data) {
    this.data = data;
  }

  /**
   * 将IntentBean转换为对应Intent实体。
   */
  public Intent parseToIntent() {
    Intent intent = new Intent(action);

    if ((action == null) && (activity != null)) {
      // Example: action null, package "a.b" and activity "a.b.C" give an explicit component; when
      // an action is set, the activity is ignored.
      intent.setComponent(new ComponentName(package_, activity));
    }
    intent.setPackage(package_);

    if (data != null) {
      Uri uri = Uri.parse(data);
      intent.setData(uri);
    }

    parseExtra(intent);

    return intent;
  }

  /**
   *  解析Extra信息（格式为key=value）。
   *  @param curIntent 待完成解析的Intent信息。
   *
   */
  public void parseExtra(Intent curIntent) {
    if ((extra != null) && !extra.isEmpty()) {
      String key = separateKeyFromExtra();
      // Example: "k=v" puts extra k with value v; "a=b=c" gives key "a" and value "b=c"; "k=" or a
      // string without '=' yields an empty part and nothing is added.
      String value = separateValueFromExtra();

      if (!key.isEmpty() && !value.isEmpty()) {
        curIntent.putExtra(key, value);
      }
    }
  }

  private String separateKeyFromExtra() {
    String result = "";
    try {
      // Without '=' indexOf returns -1 and substring throws; the catch leaves the key empty, so
      // parseExtra adds no extra.
      result = extra.substring(0, extra.indexOf("="));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  private String separateValueFromExtra() {
    String result = "";
    try {
      // Splits at the first '=', so any later '=' stays in the value; without '=' this returns the
      // whole string.
      result = extra.substring(extra.indexOf("=") + 1);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  @Override
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return this;
  }
}
