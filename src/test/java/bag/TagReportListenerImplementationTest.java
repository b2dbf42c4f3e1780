/*
 * Drives the listener by hand, with null for the reader, and checks which in and out records reach
 * the database after each batch.
 */
package bag;

import com.impinj.octanesdk.Tag;
import com.impinj.octanesdk.TagReport;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class TagReportListenerImplementationTest {

    @Before
    public void clear() {
        Records.clear();
    }

    private void report(TagReportListenerImplementation listener, String... epcs) {
        // Sends 80 / epcs.length reports: two EPCs give 40 reports and 80 reads, while three would
        // give 26 reports, only 78 reads.
        for (int i = 0; i < 80 / epcs.length; i++) {
            Tag[] tags = new Tag[epcs.length];
            for (int j = 0; j < epcs.length; j++) {
                tags[j] = new Tag(epcs[j]);
            }
            listener.onTagReported(null, new TagReport(Arrays.asList(tags)));
        }
    }

    @Test
    public void eachBatchWritesNewEpcsInAndGoneOnesOut() {
        TagReportListenerImplementation listener = new TagReportListenerImplementation();

        report(listener, "A", "B");
        assertEquals(Arrays.asList("A in", "B in"), Records.read());

        // B is seen in both batches, so only A goes out and only C comes in.
        report(listener, "B", "C");
        assertEquals(Arrays.asList("A in", "A out", "B in", "C in"), Records.read());
    }
}
