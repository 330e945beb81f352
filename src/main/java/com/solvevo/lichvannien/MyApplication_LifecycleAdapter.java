/*
 * Routes lifecycle events to MyApplication: only an ON_START event outside an ON_ANY dispatch
 * calls onMoveToForeground, and when a MethodCallsLogger is supplied the call happens only if
 * approveCall allows it, which guards against repeat calls for one event.
 */
package com.solvevo.lichvannien;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MyApplication_LifecycleAdapter implements GeneratedAdapter {
    final MyApplication mReceiver;

    MyApplication_LifecycleAdapter(MyApplication receiver) {
        this.mReceiver = receiver;
    }

    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_START) {
                if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                    this.mReceiver.onMoveToForeground();
                }

            }
        }
    }
}
