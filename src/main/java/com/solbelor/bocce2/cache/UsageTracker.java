/*
 * Records session start and stop times in the usage store; start also launches an upload of
 * completed sessions.
 */
package com.solbelor.bocce2.cache;

import android.content.Context;

public class UsageTracker {
	protected static UsageTracker	instance;

	protected Context context;

	public synchronized static UsageTracker getInstance() {
		if (instance == null) {
			instance = new UsageTracker();
		}
		return instance;
	}

	public final void start(Context context) {
		UsageStore.init(context);

		UsageRecord record = new UsageRecord();
		record.dateTime = System.currentTimeMillis();
		record.recordType = 1;
		UsageStore.insertRecord(record);
		// The context must be set before execute, because the upload task reads it on its
		// background thread.
		this.context = context;
		(new UploadUsageTask(this)).execute(new Void[] { null });
	}

	public static void stop(Context context) {
		UsageStore.init(context);

		UsageRecord record = new UsageRecord();
		record.dateTime = System.currentTimeMillis();
		record.recordType = 2;
		record.paramString = "";
		UsageStore.insertRecord(record);
	}
}
