/*
 * Writes the "in" and "out" records of the listener and of Work to InfluxDB. The server's URL, the
 * database and the measurement come from influxdb.properties. Each record is one point: the first
 * map gives its tags, the other two its fields. The point carries no time, so the server stamps
 * it, and records written within one millisecond do not overwrite each other.
 */
package bag;

import org.influxdb.InfluxDB;
import org.influxdb.InfluxDBFactory;
import org.influxdb.dto.Point;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Properties;

public class InfluxDbUtil {

    public static Properties settings = new Properties();

    static {
        try (InputStream in = InfluxDbUtil.class.getResourceAsStream("/influxdb.properties")) {
            settings.load(in);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    static InfluxDB influxDB = InfluxDBFactory.connect(settings.getProperty("url"));

    public static InfluxDbUtil setUp() {
        influxDB.createDatabase(settings.getProperty("database"));
        influxDB.setDatabase(settings.getProperty("database"));
        return new InfluxDbUtil();
    }

    public void insert(Map<String, String> tag, Map<String, Object> fields, Map<String, Object> status) {
        influxDB.write(Point.measurement(settings.getProperty("measurement"))
                .tag(tag)
                .fields(fields)
                .fields(status)
                .build());
    }
}
