/*
 * Checks what the application class sets up at start, and that the ObjectBox order store
 * round-trips a record. The first test reads only state left by startup: an open BoxStore, a
 * logback appender named "file", the log directory system property, and downloadFile returning
 * true. The second test puts a TransOrderRecord, finds it as the last row of a paged query and
 * deletes it. Counts are compared against the count taken first, so rows stored by other tests
 * don't affect it.
 */
package com.nordatro.baixue.touch_weighing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nordatro.baixue.touch_weighing.util.FileDownloadUtil;
import com.nordatro.baixue.touch_weighing.util.LogBackUtil;
import com.nordatro.objectboxlib.ObjectBoxManager;
import com.nordatro.objectboxlib.operation.TransOrderRecordOperation;
import com.nordatro.objectboxlib.table.TransOrderRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.slf4j.LoggerFactory;

import java.util.List;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;

@RunWith(RobolectricTestRunner.class)
public class CatchExceptionApplicationTest {

    @Test
    public void startsWithItsLibraries() {
        CatchExceptionApplication app = (CatchExceptionApplication) RuntimeEnvironment.getApplication();
        assertFalse(ObjectBoxManager.getInstance(app).getBoxStore().isClosed());
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        assertNotNull("logback_bx.xml from assets", context.getLogger(Logger.ROOT_LOGGER_NAME).getAppender("file"));
        assertTrue(System.getProperty(LogBackUtil.KEYS_LOG_DIR).endsWith("/logback/touch_weighing"));
        assertTrue("Fetch set up", FileDownloadUtil.downloadFile("http://127.0.0.1:9/none", app.getCacheDir() + "/none", null));
    }

    @Test
    public void storePutsFindsAndRemoves() {
        TransOrderRecordOperation operation = new TransOrderRecordOperation(RuntimeEnvironment.getApplication());
        long before = operation.queryAllTransOrderRecordInfoCount();
        TransOrderRecord record = new TransOrderRecord();
        record.setTransNum("T1");
        operation.saveTransOrderRecordInfo(record);
        // The put writes the new id into the same object, and the lookup and delete below use that
        // id.
        assertNotNull(record.getId());

        // From row 0, at most before + 1 rows; the new record is expected as the last one, e.g. 3
        // rows before gives 4 rows with it at index 3.
        List<TransOrderRecord> found = operation.queryTransOrderRecordWithMaxNum(0, before + 1);
        TransOrderRecord last = found.get(found.size() - 1);
        assertEquals(record.getId(), last.getId());
        assertEquals("T1", last.getTransNum());

        operation.deleteTransOrderRecordInfoWithId(record.getId());
        // Deleting by id brings the count back to the value read before the put.
        assertEquals(before, operation.queryAllTransOrderRecordInfoCount());
    }
}
