/*
 * Packs up to five captured values into one no-argument action with four possible targets: closing
 * the drawer after a reset, moving selected items to a folder, adding an identity, or saving a
 * signature. The generic constructor takes any kind, while the two typed ones fix kind 3 and kind
 * 1.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.auth.Identity;
import com.ixvevio.classic.auth.IdentityStore;
import com.ixvevio.classic.data.FolderEntity;

import java.util.ArrayList;
import java.util.List;

// What source, third and extra hold depends on kind.
public final class MultiScreenThunk implements h3.a_2 {
    public final Object source;
    public final T.e0_2 first;
    public final T.e0_2 second;
    public final Object third;
    public final Object extra;
    public final int kind;

    /**
     * This form covers kinds 0 and 2, whose third is a T.e0_2. extra must have the type invoke
     * casts it to for the chosen kind: a P.G0_2 for kind 0 and a T.e0_2 for kind 2.
     */
    public MultiScreenThunk(Object source, T.e0_2 first, T.e0_2 second, T.e0_2 third, Object extra, int kind) {
        this.source = source;
        this.first = first;
        this.second = second;
        this.third = third;
        this.extra = extra;
        this.kind = kind;
    }

    /**
     * Signature-save form: it fixes kind 3, which reaches the default branch, and invoke casts the
     * Identity in extra back.
     */
    public MultiScreenThunk(IdentityStore source, Identity extra, T.e0_2 first, T.e0_2 second, T.e0_2 third) {
        this.kind = 3;
        this.source = source;
        this.extra = extra;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Folder-move form: it fixes kind 1, keeps the List in third and the folder in extra, and
     * invoke casts both back to those types.
     */
    public MultiScreenThunk(MailboxViewModel source, List third, FolderEntity extra, T.e0_2 first, T.e0_2 second) {
        this.kind = 1;
        this.source = source;
        this.third = third;
        this.extra = extra;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke() {
        // No casts are checked at construction, so a mismatch only surfaces here as
        // ClassCastException; for example, the generic constructor with kind 3 needs an
        // IdentityStore in source and an Identity in extra.
        switch (kind) {
            case 0: return InboxScreenKt$InboxScreen$21$1$1.resetAndCloseDrawer((q3.C_2) source, first, second, (T.e0_2) third, (P.G0_2) extra);
            case 1: return InboxScreenKt$InboxScreen$25$3.moveSelectedToFolder((MailboxViewModel) source, (List) third, (FolderEntity) extra, first, second);
            case 2: return SettingsScreenKt$SettingsScreen$10.addIdentity((IdentityStore) source, first, second, (T.e0_2) third, (T.e0_2) extra);
            default: return SettingsScreenKt$SettingsScreen$8$2.saveSignature((IdentityStore) source, (Identity) extra, first, second, (T.e0_2) third);
        }
    }
}
