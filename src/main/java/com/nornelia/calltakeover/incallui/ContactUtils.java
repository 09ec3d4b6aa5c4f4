package com.nornelia.calltakeover.incallui;

/**
 * Contact helpers another module may lend through ObjectFactory; none is lent here.
 */
public class ContactUtils {
}
