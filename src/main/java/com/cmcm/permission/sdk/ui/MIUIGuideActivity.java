package com.cmcm.permission.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cmcm.permission.R;

/**
 * Guide card shown over a vendor's permission page (MIUI, EMUI, Flyme, ColorOS). The style is the
 * guide style less 2000, as PermissionGuideController numbers them.
 */
public class MIUIGuideActivity extends Activity {
    private static final String EXTRA_STYLE = "style";
    private static final String EXTRA_FLYME_OVER_45 = "flyme_over_45";

    public static void toStart(Context context, int style, boolean flymeOver45) {
        Intent intent = new Intent(context, MIUIGuideActivity.class);
        // NEW_TASK lets a non-Activity context start it. Without SINGLE_TOP, each call opens
        // another card.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_STYLE, style);
        intent.putExtra(EXTRA_FLYME_OVER_45, flymeOver45);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accessibility_super_activity_miui_guide);
        // A missing style reads as 0, which gives the float window tip.
        int style = getIntent().getIntExtra(EXTRA_STYLE, 0);
        boolean flymeOver45 = getIntent().getBooleanExtra(EXTRA_FLYME_OVER_45, false);
        ((TextView) findViewById(R.id.miui_accessibility_tip_title)).setText(R.string.goto_open);
        // 【 and 】 are replaced by the blue-left/right strings before Html.fromHtml, so the
        // bracketed words render with whatever markup those strings hold.
        String tip = getString(tipOf(style, flymeOver45))
                .replace("【", getString(R.string.accessibility_super_blue_left))
                .replace("】", getString(R.string.accessibility_super_blue_right));
        ((TextView) findViewById(R.id.miui_accessibility_tip_content)).setText(Html.fromHtml(tip));
        findViewById(R.id.miui_guide_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * flymeOver45 wins over any style. Styles 0–1 give the float window tip, 2–4 the
     * miui_enable_trust_aurorun tip, and any other value, negative ones included, the general tip.
     */
    private static int tipOf(int style, boolean flymeOver45) {
        if (flymeOver45) {
            return R.string.meizu_permission_guide_tips_step_one;
        }
        switch (style) {
            case 0:
            case 1:
                return R.string.miui_enable_float_window_1;
            case 2:
            case 3:
            case 4:
                return R.string.miui_enable_trust_aurorun;
            default:
                return R.string.permission_guide_tips;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN closes the card. The rest of the gesture is still consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
        }
        return true;
    }
}
