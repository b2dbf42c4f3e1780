/*
 * Test helper: points InfluxDbUtil at a database of its own, empties it along with the listener's
 * shared state, and reads back the records as "EPC status", sorted.
 */
package bag;

import org.influxdb.dto.Query;
import org.influxdb.dto.QueryResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class Records {

    static void clear() {
        InfluxDbUtil.settings.setProperty("database", "bag_test");
        InfluxDbUtil.influxDB.deleteDatabase("bag_test");
        InfluxDbUtil.setUp();
        TagReportListenerImplementation.count = 0;
        TagReportListenerImplementation.Register.clear();
        TagReportListenerImplementation.Register_2.clear();
        TagReportListenerImplementation.Register_update_in.clear();
        TagReportListenerImplementation.Register_update_out.clear();
        ReadTags.stop = "";
    }

    static List<String> read() {
        QueryResult result = InfluxDbUtil.influxDB.query(new Query("SELECT TAG_VALUE, status FROM epc", "bag_test"));
        List<String> records = new ArrayList<>();
        List<QueryResult.Series> series = result.getResults().get(0).getSeries();
        if (series != null) {
            for (List<Object> row : series.get(0).getValues()) {
                records.add(row.get(1) + " " + row.get(2));
            }
        }
        Collections.sort(records);
        return records;
    }
}
