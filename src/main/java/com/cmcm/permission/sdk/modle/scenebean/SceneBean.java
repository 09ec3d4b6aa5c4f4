/*
 * Holds the configurable content of one permission-fix scene: titles, button labels and sub-titles
 * for the scanning, fixing, problem, success and fail stages, with separate manual-fix variants.
 * It also holds Integer-keyed text maps for automatic and manual outcomes, a version number, a
 * permission list and a few extra strings and int flags. The class has no logic. Every getter
 * returns its field as stored and every setter replaces it, with no null checks, defaults or
 * copying. Until a setter runs, each object field is null and each int is 0.
 */
package com.cmcm.permission.sdk.modle.scenebean;

import java.util.Map;

public class SceneBean {
    private String description;//标题
    /**
     * Keyed by String, unlike the Integer-keyed text maps further down; the bean stores whatever
     * map it is given, including null.
     */
    private Map<String, String> productSpec;//产品规格
    private String scanProgressText;//扫描中的提示
    private String fixProgressText;//修复中的提示
    private String problemTitle;//扫描后提示
    private String problemButtonText;//扫描后按钮文案

    private String successTitle;//全部修复后提示
    private String successButtonText;//全部修复后按钮文案
    private String successSubTitle;//修复后子标题

    private String failTitle;//取消修复后提示
    private String failButtonText;//取消修复后按钮文案
    private String failSubTitle;//取消修复后子标题

    private String problemTitleManually;//扫描后提示-手动修复
    private String problemButtonTextManually; //扫描后按钮文案-手动修复
    /**
     * Manual-fix item title with no Chinese note; like its neighbours it is only read and written
     * through its own getter and setter.
     */
    private String problemItemTitleManually;

    private String problemSubTitle;  //扫描后子标题
    private String problemSubTitleManually;//扫描后子标题-手动修复
    private String scanProgressSubText;//扫描中子标题
    private String fixProgressSubText;//修复中子标题


    /**
     * Each of these five maps is keyed by an Integer. A reader must handle two separate empty
     * cases: the field itself is null until set, and Map.get returns null for a key with no entry.
     */
    private Map<Integer, String> successAutoText;//自动通过的文案
    private Map<Integer, String> failAutoText;//自动未通过的文案
    private Map<Integer, String> successManuallyText;//手动通过的文案
    private Map<Integer, String> failManuallyText;//手动未通过的文案
    private Map<Integer, String> manuallyGuideText;//手动引导的文案

    /**
     * Stays 0 if never set, so 0 cannot be told apart from a scene whose version was never filled
     * in.
     */
    private int version;//当前场景的版本号
    /**
     * The array reference is kept as passed, so later writes to that array by the caller show up
     * here; it may be null or empty.
     */
    private int[] permissionList;//当前场景的权限列表(ACCESSIBILITY_SERVICE、OVERLAY_WINDOW……)


    /**
     * Accessibility service name, product name and MIUI summary are plain strings with no
     * defaults; each stays null until its setter is called.
     */
    private String accessibilityServiceName;
    private String productName;
    private String miuiSummary;
    /**
     * needScan and needUI are ints rather than booleans, and the bean enforces no range. Any
     * value, such as -1 or 2, passes through the setter unchanged.
     */
    private int needScan;
    private int needUI;

    /**
     * Accessors are declared in a different order from the fields, but each pair touches only its
     * own field.
     */
    public String getAccessibilityServiceName() {
        return accessibilityServiceName;
    }

    public void setAccessibilityServiceName(String accessibilityServiceName) {
        this.accessibilityServiceName = accessibilityServiceName;
    }

    /**
     * Returns the same array object that was stored, not a copy, so changes made through it alter
     * this bean.
     */
    public int[] getPermissionList() {
        return permissionList;
    }

    public void setPermissionList(int[] permissionList) {
        this.permissionList = permissionList;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the live map reference; entries a caller adds or removes through it change what this
     * bean holds.
     */
    public Map<String, String> getProductSpec() {
        return productSpec;
    }

    public void setProductSpec(Map<String, String> productSpec) {
        this.productSpec = productSpec;
    }

    public String getScanProgressText() {
        return scanProgressText;
    }

    public void setScanProgressText(String scanProgressText) {
        this.scanProgressText = scanProgressText;
    }

    public String getFixProgressText() {
        return fixProgressText;
    }

    public void setFixProgressText(String fixProgressText) {
        this.fixProgressText = fixProgressText;
    }

    public String getProblemTitle() {
        return problemTitle;
    }

    public void setProblemTitle(String problemTitle) {
        this.problemTitle = problemTitle;
    }

    public String getProblemButtonText() {
        return problemButtonText;
    }

    public void setProblemButtonText(String problemButtonText) {
        this.problemButtonText = problemButtonText;
    }


    public String getSuccessTitle() {
        return successTitle;
    }

    public void setSuccessTitle(String successTitle) {
        this.successTitle = successTitle;
    }

    public String getSuccessButtonText() {
        return successButtonText;
    }

    public void setSuccessButtonText(String successButtonText) {
        this.successButtonText = successButtonText;
    }

    public String getFailTitle() {
        return failTitle;
    }

    public void setFailTitle(String failTitle) {
        this.failTitle = failTitle;
    }

    public String getFailButtonText() {
        return failButtonText;
    }

    public void setFailButtonText(String failButtonText) {
        this.failButtonText = failButtonText;
    }

    public String getProblemTitleManually() {
        return problemTitleManually;
    }

    public void setProblemTitleManually(String problemTitleManually) {
        this.problemTitleManually = problemTitleManually;
    }

    public String getProblemButtonTextManually() {
        return problemButtonTextManually;
    }

    public void setProblemButtonTextManually(String problemButtonTextManually) {
        this.problemButtonTextManually = problemButtonTextManually;
    }


    public String getProblemSubTitle() {
        return problemSubTitle;
    }

    public void setProblemSubTitle(String problemSubTitle) {
        this.problemSubTitle = problemSubTitle;
    }

    public String getProblemSubTitleManually() {
        return problemSubTitleManually;
    }

    public void setProblemSubTitleManually(String problemSubTitleManually) {
        this.problemSubTitleManually = problemSubTitleManually;
    }

    public String getSuccessSubTitle() {
        return successSubTitle;
    }

    public void setSuccessSubTitle(String successSubTitle) {
        this.successSubTitle = successSubTitle;
    }

    public String getFailSubTitle() {
        return failSubTitle;
    }

    public void setFailSubTitle(String failSubTitle) {
        this.failSubTitle = failSubTitle;
    }

    public String getScanProgressSubText() {
        return scanProgressSubText;
    }

    public void setScanProgressSubText(String scanProgressSubText) {
        this.scanProgressSubText = scanProgressSubText;
    }

    public String getFixProgressSubText() {
        return fixProgressSubText;
    }

    public void setFixProgressSubText(String fixProgressSubText) {
        this.fixProgressSubText = fixProgressSubText;
    }

    public String getProblemItemTitleManually() {
        return problemItemTitleManually;
    }

    public void setProblemItemTitleManually(String problemItemTitleManually) {
        this.problemItemTitleManually = problemItemTitleManually;
    }

    /**
     * Hands out the stored map itself, so the four outcome-text getters and the guide-text getter
     * share their maps with the caller.
     */
    public Map<Integer, String> getSuccessAutoText() {
        return successAutoText;
    }

    public void setSuccessAutoText(Map<Integer, String> successAutoText) {
        this.successAutoText = successAutoText;
    }

    public Map<Integer, String> getFailAutoText() {
        return failAutoText;
    }

    public void setFailAutoText(Map<Integer, String> failAutoText) {
        this.failAutoText = failAutoText;
    }

    public Map<Integer, String> getSuccessManuallyText() {
        return successManuallyText;
    }

    public void setSuccessManuallyText(Map<Integer, String> successManuallyText) {
        this.successManuallyText = successManuallyText;
    }

    public Map<Integer, String> getFailManuallyText() {
        return failManuallyText;
    }

    public void setFailManuallyText(Map<Integer, String> failManuallyText) {
        this.failManuallyText = failManuallyText;
    }

    public Map<Integer, String> getManuallyGuideText() {
        return manuallyGuideText;
    }

    public void setManuallyGuideText(Map<Integer, String> manuallyGuideText) {
        this.manuallyGuideText = manuallyGuideText;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getMiuiSummary() {
        return miuiSummary;
    }

    public void setMiuiSummary(String miuiSummary) {
        this.miuiSummary = miuiSummary;
    }

    public int getNeedScan() {
        return needScan;
    }

    /**
     * Stores the value as given; the meaning of 0 versus non-zero is left to the readers of this
     * bean.
     */
    public void setNeedScan(int needScan) {
        this.needScan = needScan;
    }

    public int getNeedUI() {
        return needUI;
    }

    /**
     * Like setNeedScan, no validation or clamping is done here.
     */
    public void setNeedUI(int needUI) {
        this.needUI = needUI;
    }
}
