/*
 * A two-argument function that casts its arguments to a String and a List and returns the result
 * of PushController.ignoreNewMail.
 */
package com.ixvevio.classic.push;

import h3.e_2;

import java.util.List;

public final class PushControllerCallback implements e_2 {
    @Override
    public final Object invoke(Object normalized, Object actor) {
        return PushController.ignoreNewMail((String) normalized, (List) actor);
    }
}
