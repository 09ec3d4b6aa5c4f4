/*
 * Holds the current repair state and a list of listeners. changeStatus stores a new state and
 * pushes it to every registered listener only when the state differs. Registering the same
 * listener twice is ignored.
 */
package com.cmcm.permission.sdk.onekeyfixpermissions;

import java.util.ArrayList;
import java.util.List;

public class StatusObserver {
    private List<OneKeyProcessListener> mObservers = new ArrayList<>();
    private OneKeyProcessListener.RepairState mCurrentStatus = null;

    public void registObserver(OneKeyProcessListener l) {
        if(!mObservers.contains(l)) {
            mObservers.add(l);
        }
    }

    public void unRegistObserver(OneKeyProcessListener l) {
        if(mObservers.contains(l)) {
            mObservers.remove(l);
        }
    }

    public void changeStatus(OneKeyProcessListener.RepairState newStatus) {
        // Repeating the current state notifies nobody. While the current state is null, though,
        // even changeStatus(null) notifies with null.
        if(mCurrentStatus == null || mCurrentStatus != newStatus) {
            mCurrentStatus = newStatus;
            onStatusChanged();
        }
    }

    private void onStatusChanged() {
        // Iterates the live ArrayList, so a listener that registers or unregisters inside its
        // callback makes the iterator throw ConcurrentModificationException.
        for(OneKeyProcessListener l : mObservers) {
            l.onStatusChanged(mCurrentStatus);
        }
    }

    public OneKeyProcessListener.RepairState getCurrentStatus() {
        return mCurrentStatus;
    }
}
