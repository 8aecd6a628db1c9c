/*
 * Logs the manager's connection in when it is not yet authenticated. The username is the stored
 * client_uuid followed by a randomised resource, and the password comes from the manager. After
 * login it attaches the manager's connection listener and the listener from
 * getReconnectionListener to the connection. The queue advances on success, on any non-401
 * failure, and when already logged in. A 401 failure instead clears the credentials and does not
 * call runNextTask.
 */
package com.norsabex.android.msky.push;

import com.logging.core.Logger;
import com.norsabex.umesdk.helper.PreferenceData;

import org.jivesoftware.smack.XMPPException;

/*
 * 登陆任务
 */
final class LoginTask implements Runnable {
	/** 对启动该Task的ConnectionManager的引用 */
	final PushConnectionManager connectionManager;
	/** 对ConnectionManager自身的引用 */
	final PushConnectionManager connection;

	LoginTask(final PushConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
		connection = connectionManager;

	}

	@Override
	public final void run() {
		Logger.info("LoginTask.run()...");

		if (!PushConnectionManager.isAuthenticated(connection)) {
			Logger.debug("username=" + connectionManager.username);
			try {
				// With no stored client_uuid this is null, and string concatenation puts the text
				// "null" at the front of the username.
				String pcuuid = PreferenceData.getMQCString("client_uuid", null);
				// The resource is two random ints in 0..9999 joined as text, e.g. 42 and 7 give
				// "427", so repeated logins from one device usually differ.
				connection.username = pcuuid+ "@push.example/" + (int) (Math.random()* 10000.0) +(int) (Math.random()* 10000.0);
				connection.getConnection().a((CharSequence) connection.getUsername(), connection.getPassword());
				Logger.debug("Loggedn in successfully");
				// listener
				if (connection.getConnectionListener() != null) {
					// The connection listener is optional and is attached only when the manager
					// has one.
					connection.getConnection().a(connection.getConnectionListener());
				}
				org.jivesoftware.smack.l pingFailedListener = connection.getReconnectionListener();
				connectionManager.connection.a(pingFailedListener,
                        null);
				connection.runNextTask();
			} catch (XMPPException e) {
				Logger.error("Failed to login to xmpp server. Caused by: "
						+ e.getMessage());
				String errorMessage = e.getMessage();
				// A message containing "401" is taken as rejected credentials: they are cleared
				// and the queue is left waiting, unlike every other failure.
				if (errorMessage != null && errorMessage.contains("401")) {
					connection.clearCredentials();
				} else {
					connection.runNextTask();
				}
			} catch (Exception e) {
				Logger.error("Failed to login to xmpp server. Caused by: "
						+ e.getMessage());
				connection.runNextTask();
			}
		} else {
			Logger.info("Logged in already");
			connection.runNextTask();
		}

	}
}
