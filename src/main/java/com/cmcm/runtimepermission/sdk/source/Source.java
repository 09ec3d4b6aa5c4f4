package com.cmcm.runtimepermission.sdk.source;

import android.content.Context;
import android.content.Intent;

/**
 * Where a permission request starts from: its context, how it starts pages, and whether the
 * system would show a rationale for a permission.
 */
public abstract class Source {

    public abstract Context getContext();

    public abstract void startActivity(Intent intent);

    public abstract void startActivityForResult(Intent intent, int requestCode);

    /**
     * True when the system would explain this permission before asking; MRequest shows its
     * rationale only for these.
     */
    public abstract boolean isShowRationalePermission(String permission);
}
