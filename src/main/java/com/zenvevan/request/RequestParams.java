/*
 * Holds a single shared constant naming the request API version.
 */
package com.zenvevan.request;

public class RequestParams {
    public static final String VERSION = "v11";
}
