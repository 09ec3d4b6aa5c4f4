/*
 * Stand-in for the Umeng share SDK's dialog base (not served here): a plain Dialog.
 */
package com.umeng.socialize.view;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }
}
