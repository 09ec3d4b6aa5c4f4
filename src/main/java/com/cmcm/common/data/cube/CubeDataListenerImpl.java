/*
 * A listener that ignores both success and failure, which Cube.load uses when the caller passes
 * none.
 */
package com.cmcm.common.data.cube;

import com.drarivik.cloudconfig.deepcloudconfig.SDKDataListener;

public class CubeDataListenerImpl  implements SDKDataListener {
    @Override
    public void onSucceed() {
    }

    @Override
    public void onFaild(int code, String message) {
    }
}
