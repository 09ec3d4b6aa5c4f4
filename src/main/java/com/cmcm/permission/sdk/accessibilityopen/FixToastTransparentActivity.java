package com.cmcm.permission.sdk.accessibilityopen;

import com.cmcm.permission.sdk.permissionguide.FloatingActivity;

/**
 * The transparent guide page the fix flow opens over a settings page; it is FloatingActivity,
 * reading the same "float_type" and "need_switch" extras.
 */
public class FixToastTransparentActivity extends FloatingActivity {
}
