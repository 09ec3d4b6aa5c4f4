/*
 * Keeps one process-wide model for the current repair scene and exposes that scene's parsed rule
 * data as permission ids, product spec, page texts and two flags. createInstance replaces the
 * shared instance only when none exists or the scene id differs, and getInstance only reads it
 * back. initialize must run before the bean-backed getters return real data: it asks the parser
 * for a SceneBean and marks the model initialized only when one comes back. Until then, and
 * whenever parsing returned null, each getter that reads the bean falls back to a fixed default:
 * null for texts, arrays and maps, 0 for the version, an empty string for the accessibility
 * service name and 1 for the two flags.
 */
package com.cmcm.permission.sdk.modle;

import com.cmcm.permission.sdk.modle.scenebean.SceneBean;
import com.cmcm.permission.sdk.parse.SceneRuleParser;

import java.util.Map;

/**
 * 场景化信息数据模型。
 * 每个修复场景对应一份模型。
 *
 */
public class SceneModel {

  /**
   * Shared slot filled by createInstance; when a new scene id replaces it, references obtained
   * earlier still point at the old model.
   */
  private static SceneModel sInstance;

  private int mSceneId;

  /**
   * Set to true only by initialize after a successful parse and never reset, so a later initialize
   * whose parse returns null clears mSceneBean yet still returns true.
   */
  private boolean mIsInitialized = false;

  /**
   * Built once per instance from the constructor's scene id and max API version; every initialize
   * call reuses this same parser.
   */
  private SceneRuleParser mSceneRuleParser;

  /**
   * Null before initialize or after a parse that returned null, which makes the getters below
   * return their defaults.
   */
  private SceneBean mSceneBean;

  private SceneModel(int sceneId, int maxApiVersion) {
    mSceneRuleParser = new SceneRuleParser(sceneId, maxApiVersion);
    mSceneId = sceneId;
  }

  /**
   * Example: createInstance(3, 28) then createInstance(3, 30) returns the same object, still
   * holding a parser built for 28; createInstance(5, 30) builds a new model, and the scene 3 model
   * leaves the shared slot.
   */
  public static SceneModel createInstance(int sceneId, int maxApiVersion) {
    if (sInstance == null || sceneId != sInstance.getSceneId()) {
      sInstance = new SceneModel(sceneId, maxApiVersion);
    }
    return sInstance;
  }

  /**
   * Returns null until createInstance has run at least once; it never creates an instance itself.
   */
  public static SceneModel getInstance() {
    if (sInstance == null) {
      return null;
    }
    return sInstance;
  }

  /**
   * 初始化场景模型。
   *
   * @return
   */
  public boolean initialize() {
    // Each call parses again and replaces the previous bean, including one kept from an earlier
    // successful call.
    mSceneBean = mSceneRuleParser.parseRuleFile();
    if (mSceneBean != null) {
      mIsInitialized = true;
    }
    return mIsInitialized;
  }

  /**
   * 是否已初始化。
   *
   * @return
   */
  public boolean isInitialized() {
    return mIsInitialized;
  }

  /**
   * 获取某个修复场景下的自动修补依赖的所有权限列表。
   *
   * @return
   */
  public int[] getRequestPermissionList() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getPermissionList();
  }

  public Map<String, String> getProductSpec() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getProductSpec();
  }

  public int getVersion() {
    if (mSceneBean == null) {
      return 0;
    }
    return mSceneBean.getVersion();
  }

  /**
   * 获取辅助服务名称
   *
   * @return
   */
  public String getAccessibilityServiceName() {
    // Unlike the other text getters, this falls back to an empty string rather than null, so its
    // result can be used without a null check.
    if (mSceneBean == null) {
      return "";
    }
    return mSceneBean.getAccessibilityServiceName();
  }

  /**
   * 获取场景化扫描页面的标题文案。
   *
   * @return
   */
  public String getScanProgressText() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getScanProgressText();
  }

  /**
   * 获取场景化扫描页面的副文案。
   *
   * @return
   */
  public String getScanProgressSubText() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getScanProgressSubText();
  }

  /**
   * 获取场景化修复页面的标题文案。
   *
   * @return
   */
  public String getFixProgressText() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getFixProgressText();
  }

  /**
   * 获取场景化修复页面的副文案。
   *
   * @return
   */
  public String getFixProgressSubText() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getFixProgressSubText();
  }

  /**
   * 获取场景化有问题页面的大文案。
   *
   * @return
   */
  public String getProblemTitle() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getProblemTitle();
  }

  /**
   * 获取场景化有问题页面的副文案,第一行的内容，占位。
   *
   * @return
   */
  public String getProblemSubTitle() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getProblemSubTitle();
  }

  /**
   * 获取场景化有问题页面的按钮文案。
   *
   * @return
   */
  public String getProblemButtonText() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getProblemButtonText();
  }

  /**
   * 获取场景化扫描成功页面的文案。
   *
   * @return
   */
  public String getSuccessTitle() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getSuccessTitle();
  }

  /**
   * 获取场景化扫描成功页面的副文案，第二行的内容。
   *
   * @return
   */
  public String getSuccessSubTitle() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getSuccessSubTitle();
  }

  /**
   * 获取场景化扫描成功页面的按钮文案。
   *
   * @return
   */
  public String getSuccessButtonText() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getSuccessButtonText();
  }

  /**
   * 获取场景化扫描失败页面的大文案。
   *
   * @return
   */
  public String getFailTitle() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getFailTitle();
  }

  /**
   * 获取场景化扫描失败页面的副文案，第二行的内容，占位。
   *
   * @return
   */
  public String getFailSubTitle() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getFailSubTitle();
  }

  /**
   * 获取场景化扫描失败页面的按钮文案。
   *
   * @return
   */
  public String getFailButtonText() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getFailButtonText();
  }

  /**
   * 获取场景化扫描问题页面1文案。
   *
   * @return
   */
  public String getProblemTitleManually() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getProblemTitleManually();
  }

  /**
   * 获取场景化扫描问题页面2文案，第一行的内容，占位。
   *
   * @return
   */
  public String getProblemSubTitleManually() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getProblemSubTitleManually();
  }

  /**
   * 获取场景化扫描问题页面按钮文案。
   *
   * @return
   */
  public String getProblemButtonTextManually() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getProblemButtonTextManually();
  }

  /**
   * 获取场景化扫描页面的指叉按钮文案。
   *
   * @return
   */
  public String getProblemItemTitleManually() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getProblemItemTitleManually();
  }

  /**
   * 获取一键开启成功页面权限列表文案。
   *
   * @return
   */
  public Map<Integer, String> getSuccessAutoText() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getSuccessAutoText();
  }

  /**
   * 获取一键开启失败页面权限列表文案。
   *
   * @return
   */
  public Map<Integer, String> getFailAutoText() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getFailAutoText();
  }

  /**
   * 获取场景化扫描结果成功页面权限列表文案。
   *
   * @return
   */
  public Map<Integer, String> getSuccessManuallyText() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getSuccessManuallyText();
  }

  /**
   * 获取场景化扫描结果失败页面权限列表文案。
   *
   * @return
   */
  public Map<Integer, String> getFailManuallyText() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getFailManuallyText();
  }

  /**
   * 获取引导页面权限列表文案。
   *
   * @return
   */
  public Map<Integer, String> getManuallyGuideText() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getManuallyGuideText();
  }

  /**
   * 获取产品名称。
   *
   * @return
   */
  public String getProductName() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getProductName();
  }

  /**
   * 获取页面文字内容里的miuiSummary。
   *
   * @return
   */
  public String getMiuiSummary() {
    if (mSceneBean == null) {
      return null;
    }
    return mSceneBean.getMiuiSummary();
  }

  /**
   * 是否需要扫描
   *
   * @return 0:不需要扫描，1:需要扫描
   */
  public int getNeedScan() {
    // Falls back to 1, the value the doc comment gives for needing a scan, so a scene without
    // parsed rules is still scanned.
    if (mSceneBean == null) {
      return 1;
    }
    return mSceneBean.getNeedScan();
  }

  /**
   * 是否修复结果页
   *
   * @return 0:不需要展示修复结果页,1:展示修复结果页
   */
  public int getNeedUI() {
    // Falls back to 1, so the repair result page is shown when no rule data is loaded.
    if (mSceneBean == null) {
      return 1;
    }
    return mSceneBean.getNeedUI();
  }

  /**
   * Comes from the constructor rather than the bean, so it is valid before initialize;
   * createInstance compares it to decide whether to replace the shared instance.
   */
  public int getSceneId() {
    return mSceneId;
  }
}
