/*
 * Factory that wraps each given Source in a new MRequest, handed out through the
 * Runtime.PermissionRequestFactory interface.
 */
package com.cmcm.runtimepermission.sdk.runtime;

import com.cmcm.runtimepermission.sdk.source.Source;

public class MRequestFactory implements Runtime.PermissionRequestFactory {
    @Override public PermissionRequest create(Source source) {
        return new MRequest(source);
    }
}
