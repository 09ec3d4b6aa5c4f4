package com.nornelia.calltakeover.incallui;

/**
 * The call card's presenter; only its emergency call listener type is named here.
 */
public class CallCardPresenter {

    /**
     * Has no methods. Implementing it only marks the class as this listener type.
     */
    public interface EmergencyCallListener {
    }
}
