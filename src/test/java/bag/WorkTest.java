/*
 * Runs Work once on the test thread against a batch seeded straight into the listener's registers,
 * with stop already set, which ends Work's loop.
 */
package bag;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WorkTest {

    @Before
    public void clear() {
        Records.clear();
        TagReportListenerImplementation.Register.addAll(Arrays.asList(0, "A", "B"));
        TagReportListenerImplementation.Register_2.addAll(Arrays.asList(0, "B", "C"));
        ReadTags.stop = "stop";
    }

    @Test
    public void idleBatchIsWrittenOutAndCleared() {
        // A last tag seven seconds ago marks the batch idle; freshBatchIsKept uses the current
        // time to keep it.
        TagReportListenerImplementation.times_str = System.currentTimeMillis() - 7000;
        new Work(1).run();

        // B sits in both registers yet is written out once, and the leading 0 of each list gives
        // no record.
        assertEquals(Arrays.asList("A out", "B out", "C out"), Records.read());
        assertTrue(TagReportListenerImplementation.Register.isEmpty());
        assertTrue(TagReportListenerImplementation.Register_2.isEmpty());
        assertTrue(TagReportListenerImplementation.Register_update_in.isEmpty());
        assertTrue(TagReportListenerImplementation.Register_update_out.isEmpty());
    }

    @Test
    public void freshBatchIsKept() {
        TagReportListenerImplementation.times_str = System.currentTimeMillis();
        new Work(1).run();

        assertEquals(Collections.emptyList(), Records.read());
        // The 0, A and B of Register all stay.
        assertEquals(3, TagReportListenerImplementation.Register.size());
    }
}
