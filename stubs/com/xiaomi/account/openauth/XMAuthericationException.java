/*
 * Stand-in for the Xiaomi account SDK (not served here): an authorization that could not be done.
 */
package com.xiaomi.account.openauth;

public class XMAuthericationException extends Exception {
    public XMAuthericationException(String message) {
        super(message);
    }
}
