/*
 * Toggles a thread's selection through two stored state holders when invoked with a ThreadRow and
 * a String.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.mail.ThreadRow;

public final class ThreadRowQueryAdapter implements h3.e_2 {
    public final T.d1_2 first;
    public final T.d1_2 second;

    public ThreadRowQueryAdapter(T.e0_2 first, T.e0_2 second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        // The fields are declared as T.d1_2 but filled only from T.e0_2 by the constructor, which
        // makes the cast back to T.e0_2 hold.
        return InboxScreenKt.toggleThreadSelection((T.e0_2) first, (T.e0_2) second, (ThreadRow) arg0, (String) arg1);
    }
}
