/*
 * Integer result codes shared by callers: invalid, false, true, plus a separate cancel code.
 */
package com.cmcm.common.utils.config;

public interface Config {
	//true, false, invalid
	int INVALID	    = -1;
	int FALSE 		= 0;
	int TRUE 		= 1;
    int CANCEL = 3;
}
