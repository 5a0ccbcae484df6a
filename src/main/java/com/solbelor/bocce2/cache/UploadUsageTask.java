/*
 * Uploads finished sessions from the usage store. It reads records in id order and pairs each
 * start record (type 1) with the next stop record (type 2). It sends the time between them through
 * UsageReporter and deletes the pair once the report call returns. Records of other types are
 * skipped and kept.
 */
package com.solbelor.bocce2.cache;

import android.os.AsyncTask;

import com.solbelor.bannerad.util.DeviceInfo;
import com.solbelor.service.stats.UsageReporter;

import java.util.Calendar;
import java.util.List;

public final class UploadUsageTask extends AsyncTask
{
  final UsageTracker tracker;

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return uploadRecords();
  }

  public UploadUsageTask(UsageTracker tracker)
  {
    this.tracker = tracker;
  }

  private Void uploadRecords()
  {
    // Same monitor as the synchronized UsageTracker.getInstance, so two uploads never walk the
    // table together.
    synchronized (UsageTracker.class)
    {
      String packageName = this.tracker.context.getPackageName();
      String deviceId = DeviceInfo.getDeviceSerial(this.tracker.context);
      String timeZoneName = Calendar.getInstance().getTimeZone().getDisplayName();
      UsageReporter reporter = UsageReporter.instance;
      // Pairs each start record with the stop record that follows it
      UsageRecord startRecord = null;
      for (UsageRecord record : (List<UsageRecord>) UsageStore.loadRecords())
      {
        if (record.recordType == 1)
        {
          // An earlier start with no stop is dropped: starts at 1000 and 2000, then a stop at
          // 5000, report a duration of 3000 from 2000.
          if (startRecord != null)
            UsageStore.deleteRecord(startRecord.id);
          startRecord = record;
          continue;
        }
        if (record.recordType != 2)
          continue;
        if (startRecord == null)
        {
          UsageStore.deleteRecord(record.id);
          continue;
        }
        long startTime = startRecord.dateTime;
        long duration = record.dateTime - startRecord.dateTime;
        try
        {
          String param = record.paramString;
          reporter.report(packageName, deviceId, timeZoneName, duration, startTime, param);
          UsageStore.deleteRecord(startRecord.id);
          UsageStore.deleteRecord(record.id);
          startRecord = null;
        }
        catch (Exception exception)
        {
          exception.printStackTrace();
          // Both records stay stored and the loop ends, so the pair is retried on the next run; a
          // final start without a stop also stays.
          return null;
        }
      }
      return null;
    }
  }
}
