package com.ixvevio.classic.mail;

import com.ixvevio.classic.push.IdleManager;

import h3.a_2;

/**
 * A no-argument thunk whose kind decides what target holds. Kind 0 treats target as an
 * ImapClient.Session and calls advertisesMoveCapability, and any other kind treats it as an
 * IdleManager and calls isPushActive.
 */
public final class ImapIdleCallback implements a_2 {
    public final int kind;

    public final Object target;

    public ImapIdleCallback(int i, Object obj) {
        kind = i;
        target = obj;
    }

    @Override // h3.a_2
    public final Object invoke() {
        if (kind != 0) {
            return IdleManager.isPushActive((IdleManager) target);
        }
        return ImapClient.advertisesMoveCapability((ImapClient.Session) target);
    }
}
