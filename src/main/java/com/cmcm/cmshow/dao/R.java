package com.cmcm.cmshow.dao;

public final class R {

    // To avoid class instantiating.
    private R() { }

}
