/*
 * Runs as a polling thread that flushes the current batch once tags stop arriving. Every 2 seconds
 * it measures the time since the listener's last read. If Register holds entries and more than
 * 6000 ms have passed, it compares and prints the batches as the listener does. It then writes
 * every EPC of the current batch, and every EPC of the previous batch that the current one lacks,
 * to InfluxDB as "out". Afterwards it clears all shared sets and restarts the idle clock. It holds
 * the listener's class lock while it checks and flushes, so no report changes the sets meanwhile.
 */
package bag;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Work implements Runnable {

    boolean todo = true;
    InfluxDbUtil influxDB;
    Set<Object> Register_3 = new HashSet<>();

    public Work(int id) {
    }

    @Override
    public void run() {
        while (todo) {
            // After this check trips, the current pass still sleeps and may flush once more before
            // the loop ends.
            if (ReadTags.stop != "") {
                todo = false;
            }

            try {             
                Thread.sleep(2000); // 每2s檢查一次
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            TagReportListenerImplementation.times_end = System.currentTimeMillis();
            // Integer division truncates the result, so 6500 ms prints as 6.
            System.out.print("\n 經過時間-->  " + ((TagReportListenerImplementation.times_end - TagReportListenerImplementation.times_str) / 1000) + "秒");

            // The gap must be strictly over 6000 ms. With 2 s polls, that means at least three
            // quiet checks in a row.
            synchronized (TagReportListenerImplementation.class) {
                if (!TagReportListenerImplementation.Register.isEmpty() && (TagReportListenerImplementation.times_end - TagReportListenerImplementation.times_str > 6000)) {
                    System.out.print("\n");
                    // Resetting count starts the listener's next 80-read batch from zero.
                    TagReportListenerImplementation.count = 0;

                    // Here new entries go to Register_update_out and dropped ones to
                    // Register_update_in. The dropped ones are written "out" with the batch.
                    for (Object value : TagReportListenerImplementation.Register) {
                        if (!TagReportListenerImplementation.Register_2.contains(value)) {
                            TagReportListenerImplementation.Register_update_out.add(value);
                        }
                    }

                    System.out.print("old:" + TagReportListenerImplementation.Register_2 + ",");
                    System.out.print("\n");
                    for (Object value_2 : TagReportListenerImplementation.Register_2) {
                        if (!TagReportListenerImplementation.Register.contains(value_2)) {
                            TagReportListenerImplementation.Register_update_in.add(value_2);
                        }
                    }

                    System.out.print("new:" + TagReportListenerImplementation.Register + ",");
                    System.out.print("\n");

                    // Register_3 keeps a copy of the batch and the dropped entries because Register
                    // is cleared before the write loop runs.
                    Register_3.clear();
                    TagReportListenerImplementation.Register_2.clear();
                    TagReportListenerImplementation.Register_2.addAll(TagReportListenerImplementation.Register);
                    Register_3.addAll(TagReportListenerImplementation.Register);
                    Register_3.addAll(TagReportListenerImplementation.Register_update_in);

                    TagReportListenerImplementation.Register.clear();
                    System.out.print("OUT:" + TagReportListenerImplementation.Register_update_out + ", IN:" + TagReportListenerImplementation.Register_update_in);
                    for (Object value_update : Register_3) {

                        // This skips the sentinel 0 that the listener adds on every report.
                        if (value_update.equals(0)) {
                        } else {
                            influxDB = InfluxDbUtil.setUp();
                            Map<String, String> tag = new HashMap<>();
                            Map<String, Object> fields = new HashMap<>();
                            Map<String, Object> status = new HashMap<>();
                            tag.put("TAG_NAME", "EPC_formal");
                            fields.put("TAG_VALUE", value_update.toString());
                            // The status value goes into the fields map, and the third map is passed
                            // empty.
                            fields.put("status", "out");
                            influxDB.insert(tag, fields, status);
                        }
                    }

                    // Register_2 is emptied, so every tag in the next listener batch counts as "in".
                    TagReportListenerImplementation.Register_2.clear();
                    TagReportListenerImplementation.Register.clear();
                    TagReportListenerImplementation.Register_update_out.clear();
                    TagReportListenerImplementation.Register_update_in.clear();
                    // Moving times_str forward makes the next idle period count from this flush.
                    TagReportListenerImplementation.times_str = TagReportListenerImplementation.times_end;
                    System.out.print("\n  ");
                }
            }
        }
    }
}
