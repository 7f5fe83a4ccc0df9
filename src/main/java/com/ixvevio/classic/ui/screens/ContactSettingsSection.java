/*
 * Stores a title, flags and a mode so that invoke(composer, changed) renders a contacts notice for
 * mode 0 or a settings section header for any other mode, passing title and flags to either.
 */
package com.ixvevio.classic.ui.screens;

public final class ContactSettingsSection implements h3.e_2 {
    public final int mode;
    public final String title;
    public final int flags;

    /**
     * Parameter order is flags, mode, title. Two ints sit side by side, so swapping them compiles
     * but changes the branch taken.
     */
    public ContactSettingsSection(int flags, int mode, String title) {
        this.mode = mode;
        this.title = title;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        switch (this.mode) {
            case 0:
                return ContactsScreenKt.showNotice(this.title, this.flags, (T.n_2) composer, (Integer) changed);
            default:
                return SettingsScreenKt.updateSettingsSectionHeader(this.title, this.flags, (T.n_2) composer, (Integer) changed);
        }
    }
}
