/*
 * Contract for one guide style: onInitGuide binds a context, show takes a highlight rectangle and
 * permission type, hide and destroy remove it; GuideType keys the styles.
 */
package com.cmcm.permission.sdk.semiautomatic.guide;

import android.content.Context;
import android.graphics.Rect;

public interface ISemiAutomaticGuide {

    void show(Rect rect, int type);

    void hide();

    void destroy();

    void onInitGuide(Context ctx);

    interface GuideType {

        int TYPE_COVER_WINDOW_GUIDE = 0;//低级浮窗，单纯文字聚焦
        int TYPE_HIGH_LIGHT_ACTIVITY_GUIDE = 1; //Activity全屏黑色半透明背景高亮
        int TYPE_HIGH_LIGHT_WINDOW_GUIDE = 2; //普通浮窗全屏黑色半透明背景高亮
        int TYPE_NO_ACTION_GUIDE = 3; // 无操作引导
        int TYPE_TOAST_GUIDE = 4; // toast 提示聚集

    }

}
