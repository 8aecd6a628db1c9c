/*
 * Shuts the push connection down. If connected, it calls c() on the connection with the
 * reconnection listener and then t(). In every case it then cancels the ping and pong-timeout
 * alarms, unregisters both receivers from the service, and advances the manager's task queue.
 */
package com.norsabex.android.msky.push;

import android.app.AlarmManager;
import android.content.Context;

import com.logging.core.Logger;

/*
 * 中止任务
 * */
final class TerminateTask implements Runnable {
	TerminateTask(final PushConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
		connection = connectionManager;

	}

	@Override
	public final void run() {

		if (connection.isConnected()) {
			Logger.debug("terminatePersistentConnection()... run()");
			connection.getConnection().c(connection.getReconnectionListener());
			connection.getConnection().t();
		}

		// Alarm cancelling and receiver unregistering run even when not connected. Android's
		// unregisterReceiver throws if a receiver is not currently registered, so this task needs
		// both receivers to have been registered beforehand.
		AlarmManager alarmMgr = (AlarmManager) connectionManager.service
				.getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(connectionManager.pingAlarm);
		alarmMgr.cancel(connectionManager.pongTimeoutAlarm);

		connectionManager.service.unregisterReceiver(connectionManager.pingReceiver);
		connectionManager.service
				.unregisterReceiver(connectionManager.pongTimeoutReceiver);

		connection.runNextTask();

	}

	/** 对启动该Task的ConnectionManager的引用 */
	final PushConnectionManager connectionManager;
	/** 对ConnectionManager自身的引用 */
	final PushConnectionManager connection;
}
