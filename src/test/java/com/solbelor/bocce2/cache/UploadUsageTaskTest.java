package com.solbelor.bocce2.cache;

import static org.junit.Assert.assertEquals;

import com.solbelor.stubs.StandInService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadUsageTaskTest {

    private static void record(int type, long time) {
        UsageRecord record = new UsageRecord();
        record.recordType = type;
        record.dateTime = time;
        UsageStore.insertRecord(record);
    }

    @Test
    public void eachStartIsPairedWithTheStopAfterItAndUnpairedRecordsAreDropped() throws Exception {
        StandInService service = StandInService.start();
        try {
            // The store's static database field is cleared so that init opens a fresh one for this
            // test's application.
            Field database = UsageStore.class.getDeclaredField("database");
            database.setAccessible(true);
            database.set(null, null);
            UsageStore.init(RuntimeEnvironment.getApplication());
            // The stop at 500 has no start, the start at 1000 is followed by another start, and
            // 2000 to 62000 is the one pair: 60000 ms.
            record(2, 500);     // a stop with no start
            record(1, 1000);    // a start with no stop before the next start
            record(1, 2000);
            record(2, 62000);
            record(1, 70000);   // still running
            UsageTracker tracker = new UsageTracker();
            tracker.context = RuntimeEnvironment.getApplication();

            // Called directly on the test thread with null arguments, so the upload finishes
            // before the checks below.
            new UploadUsageTask(tracker).doInBackground(null);

            List<String> reports = service.requests("report");
            assertEquals(1, reports.size());
            JSONObject report = new JSONObject(reports.get(0));
            assertEquals(60000, report.getLong("duration"));
            assertEquals(2000, report.getLong("startTime"));
            List records = UsageStore.loadRecords();
            assertEquals(1, records.size());
            assertEquals(70000, ((UsageRecord) records.get(0)).dateTime);
        } finally {
            service.stop();
        }
    }
}
