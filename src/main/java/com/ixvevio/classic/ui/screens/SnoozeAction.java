/*
 * Two constructors store a payload, a long and a second value, and each fixes selectedTab.
 * invoke() then calls emitSnoozeEvent with a MailboxViewModel and a List, or setUndoSendMs2 with
 * an IxvevioApp and a T.e0_2.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.IxvevioApp;

import java.util.List;

/**
 * Lambda wrapper for the snooze and undo-send setting lambdas.
 */
public final class SnoozeAction implements h3.a_2 {
    public final Object payload;
    public final long timestamp;
    public final Object value;
    public final int selectedTab;

    /**
     * selectedTab 0 routes invoke to emitSnoozeEvent, which takes payload, value, then timestamp.
     */
    public SnoozeAction(MailboxViewModel payload, List value, long timestamp) {
        this.payload = payload;
        this.value = value;
        this.timestamp = timestamp;
        this.selectedTab = 0;
    }

    /**
     * Here the long comes second and the holder third. selectedTab 1 routes invoke to the default
     * branch, whose argument order is payload, timestamp, value.
     */
    public SnoozeAction(IxvevioApp payload, long timestamp, T.e0_2 value) {
        this.payload = payload;
        this.timestamp = timestamp;
        this.value = value;
        this.selectedTab = 1;
    }

    @Override
    public Object invoke() {
        switch (selectedTab) {
            case 0:
                return MailboxViewModel$snooze$2$1.emitSnoozeEvent((MailboxViewModel) payload, (List) value, timestamp);
            default:
                return SettingsScreenKt$SettingsScreen$3.setUndoSendMs2((IxvevioApp) payload, timestamp, (T.e0_2) value);
        }
    }
}
