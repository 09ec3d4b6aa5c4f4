package com.nornelia.calltakeover.incallui.service;

/**
 * A number lookup service another module may lend through ObjectFactory; none is lent here.
 */
public interface PhoneNumberService {
}
