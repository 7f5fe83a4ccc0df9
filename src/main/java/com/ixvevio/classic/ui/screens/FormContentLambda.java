/*
 * Packs the arguments of three screen functions into one two-argument callback, and kind picks the
 * target: 0 a swipe action box, 1 the login screen, and any other value the OTP card. Four untyped
 * slots and a handler hold whatever that target needs and are cast back to the expected types at
 * call time. The index and count ints travel with them.
 */
package com.ixvevio.classic.ui.screens;

import com.ixvevio.classic.auth.AccountStore;
import com.ixvevio.classic.autodetect.AutodetectClient;
import com.ixvevio.classic.swipe.SwipeAction;
import com.ixvevio.classic.ui.screens.components.OtpCardKt;
import com.ixvevio.classic.ui.theme.ThemeRepository;

public final class FormContentLambda implements h3.e_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final U2.c_2 handler;
    public final int index;
    public final int count;
    /**
     * General constructor: the caller must put values in first to fourth and handler in the order
     * and types that the chosen kind's branch casts them to, or invoke throws ClassCastException.
     */
    public FormContentLambda(Object first, Object second, Object third, Object fourth, U2.c_2 handler, int index, int count, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.handler = handler;
        this.index = index;
        this.count = count;
        this.kind = kind;
    }
    /**
     * Fixes kind to 2, the OTP card path. The Boolean goes into fourth and the h3.c_2 into third,
     * matching the casts in the default branch.
     */
    public FormContentLambda(String first, h3.a_2 second, Boolean fourth, h3.c_2 third, h3.a_2 handler, int index, int count) {
        this.kind = 2;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
        this.handler = handler;
        this.index = index;
        this.count = count;
    }
    @Override
    public Object invoke(Object rawComposer, Object rawChanged) {
        switch (kind) {
            case 0:
                 { T.n_2 composer = (T.n_2) rawComposer; int y = ((Integer) rawChanged).intValue(); return InboxScreenKt.swipeActionBox((SwipeAction) first, (SwipeAction) second, (h3.c_2) third, (f0.q_2) fourth, (h3.e_2) handler, index, count, composer, y); }
        case 1:
                 { T.n_2 composer = (T.n_2) rawComposer; int y = ((Integer) rawChanged).intValue(); return LoginScreenKt.recomposeLoginScreen((AccountStore) first, (AutodetectClient) second, (ThemeRepository) third, (h3.a_2) fourth, (h3.a_2) handler, index, count, composer, y); }
        default: { T.n_2 composer = (T.n_2) rawComposer; int y = ((Integer) rawChanged).intValue(); return OtpCardKt.otpCardCallback((String) first, (h3.a_2) second, (Boolean) fourth, (h3.c_2) third, (h3.a_2) handler, index, count, composer, y); }
        }
    }
}
