/*
 * Tracks which tag EPCs appear and disappear between successive batches of 80 reads and writes
 * each change to InfluxDB as an "in" or "out" record. Every tag read adds its EPC to Register,
 * which holds the current batch. On the 80th read the batch is compared with the previous one in
 * Register_2, and the differences are written out. The batch is then moved into Register_2 and
 * Register is cleared. All of this state is static and public, so Work reads and resets the same
 * sets and timestamps from its own thread; both hold the class's lock while they do.
 */
package bag;

import com.impinj.octanesdk.ImpinjReader;
import com.impinj.octanesdk.Tag;
import com.impinj.octanesdk.TagReport;
import com.impinj.octanesdk.TagReportListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TagReportListenerImplementation implements TagReportListener {

    /**
     * Reads since the last batch comparison; Work also sets it back to 0 when it flushes after an
     * idle period.
     */
    public static int count = 0;
    InfluxDbUtil influxDB;
    /**
     * Time of the latest tag read. Work subtracts it from times_end to measure how long no tag has
     * arrived.
     */
    public static long times_str = System.currentTimeMillis();
    public static long times_end = System.currentTimeMillis();
    public static Set<Object> Register = new HashSet<>();
    public static Set<Object> Register_2 = new HashSet<>();
    public static Set<Object> Register_update_in = new HashSet<>();
    public static Set<Object> Register_update_out = new HashSet<>();

    @Override
    public void onTagReported(ImpinjReader reader, TagReport report) {

        synchronized (TagReportListenerImplementation.class) {
            // The sentinel 0 goes into both sets on every report. It never shows up as a difference,
            // and it keeps Register non-empty once any report has arrived.
            Register_2.add(0);
            Register.add(0);
            List<Tag> tags = report.getTags();


            for (Tag t : tags) {
                count++;
                System.out.print("count:" + count);
                Register.add(t.getEpc().toString());

                times_str = System.currentTimeMillis();

                if (count == 80) {

                    System.out.print("\n");
                    count = 0;

                    // Entries in this batch but not the previous one are new. For example, previous
                    // {0,A,B} and current {0,B,C} give in {C}.
                    for (Object value : Register) {
                        if (!Register_2.contains(value)) {
                            Register_update_in.add(value);
                        }
                    }
 
                    System.out.print("old:" + Register_2 + ",");
                    System.out.print("\n");
                    // Entries only in the previous batch have left; the example above gives out {A}.
                    for (Object value_2 : Register_2) {
                        if (!Register.contains(value_2)) {
                            Register_update_out.add(value_2);
                        }
                    }

                    Register_2.clear();

                    System.out.print("new:" + Register + ",");
                    System.out.print("\n");

                    Register_2.addAll(Register);
                    Register.clear();
                    System.out.print("OUT:" + Register_update_out + ", IN:" + Register_update_in);
                    System.out.print("\n");

                    for (Object value_update : Register_update_in) {

                        influxDB = InfluxDbUtil.setUp();
                        Map<String, String> tag = new HashMap<>();
                        Map<String, Object> fields = new HashMap<>();
                        Map<String, Object> status = new HashMap<>();
                        tag.put("TAG_NAME", "EPC_formal");
                        fields.put("TAG_VALUE", value_update.toString());
                        status.put("status", "in");
                        influxDB.insert(tag, fields, status);

                    }

                    for (Object value_update : Register_update_out) {

                        influxDB = InfluxDbUtil.setUp();
                        Map<String, String> tag = new HashMap<>();
                        Map<String, Object> fields = new HashMap<>();
                        Map<String, Object> status = new HashMap<>();
                        tag.put("TAG_NAME", "EPC_formal");
                        fields.put("TAG_VALUE", value_update.toString());
                        status.put("status", "out");
                        influxDB.insert(tag, fields, status);

                    }
                }

                // These sets are cleared after every tag, so they only hold values during the
                // 80th-read pass that writes them.
                Register_update_out.clear();
                Register_update_in.clear();
                System.out.println("");
            }
        }
    }

}
