/*
 * Captures the arguments of ImapClient.runSyncIncremental in a Kotlin one-argument function,
 * leaving the session to be supplied later. invoke casts its argument to ImapClient.Session and
 * passes folder, uid, uids, limit, includeBody and headers in that order.
 */
package com.ixvevio.classic.mail;

import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.Map;

public final class ImapFetchCallback implements Function1 {
    public final String folder;

    public final List uids;

    public final Map headers;

    public final long uid;

    public final int limit;

    public final boolean includeBody;

    /**
     * The constructor order differs from the call order in invoke: the long comes before the Map,
     * and the Map comes last, so callers must follow this signature.
     */
    public ImapFetchCallback(String str, List list, long j, Map map, int i, boolean z) {
        folder = str;
        uid = j;
        uids = list;
        limit = i;
        includeBody = z;
        headers = map;
    }

    @Override // h3.c_2
    public final Object invoke(Object obj) {
        return ImapClient.runSyncIncremental(folder, uid, uids, limit, includeBody, headers, (ImapClient.Session) obj);
    }
}
