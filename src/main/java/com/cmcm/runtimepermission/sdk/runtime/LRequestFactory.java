/*
 * Factory that wraps each given Source in a new LRequest, handed out through the
 * Runtime.PermissionRequestFactory interface.
 */
package com.cmcm.runtimepermission.sdk.runtime;

import com.cmcm.runtimepermission.sdk.source.Source;

public class LRequestFactory implements Runtime.PermissionRequestFactory {
    @Override public PermissionRequest create(Source source) {
        return new LRequest(source);
    }
}
