/*
 * Runs one step of the push connection sequence. If the manager reports no live connection, it
 * calls t() on any existing connection. It then builds a new configuration from the manager's
 * xmppHost, xmppPort and xmppService and stores the new connection on the manager. Next it
 * registers the pong listener and tries to connect, registering the notification IQ provider once
 * connect returns. Whether connecting succeeds, throws, or is skipped because the manager is
 * already connected, the task ends by calling runNextTask so the manager's queue keeps moving.
 * Both fields point at the same manager instance.
 */
package com.norsabex.android.msky.push;

import com.logging.core.Logger;

import org.jivesoftware.smack.ConnectionConfiguration;

/*
 * 连接任务
 * **/
final class ConnectTask implements Runnable {
	ConnectTask(final PushConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
		this.connection = connectionManager;

	}

	@Override
	public final void run() {
		Logger.info("ConnectTask.run()..."+ connection.isConnected());

        // Only a disconnected manager gets a new connection object; a connected one is left as it
        // is.
        if (!connection.isConnected()) {
            // 断开已有的连接
            if (connection.getConnection() != null) {
                connection.getConnection().t();
            }

                // Create the configuration for this new connection
            	org.jivesoftware.smack.g.d.a_2 connectionfigBuilder = null;
            	connectionfigBuilder = org.jivesoftware.smack.g.d.t();
                connectionfigBuilder.c(connectionManager.xmppHost);
                connectionfigBuilder.a(connectionManager.xmppPort);
                connectionfigBuilder.a(connectionManager.xmppService);
                connectionfigBuilder.b("pushclient");
            // Create a connection to the xmpp server

            org.jivesoftware.smack.i.a("DIGEST-MD5");
            // 服务器支持时使用TLS加密
            connectionfigBuilder.a(ConnectionConfiguration.SecurityMode.ifpossible);
            // The new connection is stored on the manager before connect is tried, so later tasks
            // see this instance through getConnection() even if connecting fails.
            org.jivesoftware.smack.g.c_2 xmppConnection = new org.jivesoftware.smack.g.c_2(
                    connectionfigBuilder.c());
            connection.setConnection(xmppConnection);
            PushConnectionManager.registerPongListener(connectionManager);
            // Connect to the server
            try {
                // A failed connect is only logged; control still reaches runNextTask, so the next
                // queued task runs against an unconnected connection.
                xmppConnection.e();
				Logger.info("XMPP connected successfully");
                PushConnectionManager.registerPongListener(connectionManager);
                // packet provider
                org.jivesoftware.smack.f.e.a("notification", "norsabex:iq:notification",
                            new PushIqProvider());

            } catch (Exception e) {
            	e.printStackTrace();
				Logger.error("XMPP connection failed"+ e.toString());
            }
            connection.runNextTask();
        } else {
				Logger.info("XMPP connected already");
            connection.runNextTask();
        }

	}

	/** 对启动该Task的ConnectionManager的引用 */
	final PushConnectionManager connectionManager;
	/** 对ConnectionManager自身的引用 */
	final PushConnectionManager connection;
}
