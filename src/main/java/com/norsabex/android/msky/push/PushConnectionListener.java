/*
 * Passes Smack connection lifecycle callbacks for one PushConnectionManager to the debug log. Only
 * connectionClosedOnError does more: it reads the manager's current connection and, when i() on it
 * returns true, calls t() on it. The reconnection callbacks only log and start no reconnect
 * themselves.
 */
package com.norsabex.android.msky.push;

import com.logging.util.DebugLog;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

public final class PushConnectionListener implements ConnectionListener {
    private final PushConnectionManager service;

    public PushConnectionListener(PushConnectionManager pushConnectionManager) {
        this.service = pushConnectionManager;
    }

    @Override
    public final void connected(XMPPConnection conn) {
        DebugLog.log("connected sucessful...");
    }

    @Override
    public final void authenticated(XMPPConnection conn, boolean resumed) {
    }

    @Override
    public final void connectionClosed() {
        DebugLog.log("connectionClosed()...");
    }

    @Override
    public final void connectionClosedOnError(Exception e) {
        DebugLog.log("connectionClosedOnError()...");
        // The connection is read from the manager at call time, so it reflects whatever
        // setConnection stored last. A null connection skips the call.
        if (this.service.getConnection() != null && this.service.getConnection().i()) {
            this.service.getConnection().t();
        }
    }

    @Override
    public final void reconnectingIn(int seconds) {
        DebugLog.log("reconnectingIn()...");
    }

    @Override
    public final void reconnectionSuccessful() {
        DebugLog.log("reconnectionSuccessful()...");
    }

    @Override
    public final void reconnectionFailed(Exception e) {
        DebugLog.log("reconnectionFailed()...");
    }

}
