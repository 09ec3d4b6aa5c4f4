/*
 * Constants used for cloud config lookups: a function number, a section name and a key, each group
 * in its own nested class.
 */
package com.cmcm.common.data;

public class CloudConfigConsts {
    /**
     * 功能序号
     */
    public static class FUCTION {
        public static final int ONE = 1;
    }

    /**
     * 配置后台对应的section
     */
    public static class SECTION {
        public static final String CMSHOW_CALLREPLACE = "cmmate_callreplace";
    }

    /**
     * 来电秀中所有需要云配置的key 统一放在此处
     */
    public static class KEY {
        public static final String CALLREPLACE_THREE = "callreplace_3nd";
    }
}
