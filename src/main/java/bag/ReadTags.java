/*
 * Starts the program. It connects the reader named by the first argument and registers
 * TagReportListenerImplementation for its tag reports. It then starts the reader and a Work thread
 * that flushes the batch once tags stop arriving. Enter sets stop, which ends Work's loop, and
 * stops and disconnects the reader.
 */
package bag;

import com.impinj.octanesdk.ImpinjReader;

public class ReadTags {

    /**
     * Work keeps polling while this is ""; any other text ends its loop.
     */
    public static String stop = "";

    public static void main(String[] args) throws Exception {
        ImpinjReader reader = new ImpinjReader();
        reader.connect(args[0]);
        reader.setTagReportListener(new TagReportListenerImplementation());
        reader.start();

        new Thread(new Work(1)).start();

        System.out.println("Press Enter to stop.");
        System.in.read();

        stop = "stop";
        reader.stop();
        reader.disconnect();
    }
}
