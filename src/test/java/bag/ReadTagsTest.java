/*
 * Runs ReadTags.main end to end, on its own thread. A ServerSocket on port 5084 plays the reader
 * and a pipe plays the keyboard. The test sends tag lines, waits for records, then presses Enter
 * and checks that main and every non-daemon thread it started have ended.
 */
package bag;

import org.junit.Test;

import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ReadTagsTest {

    @Test
    public void readsTagsFromTheReaderAndStopsOnEnter() throws Exception {
        Records.clear();
        // Threads alive now are left out of the final check, so only those started by this test
        // must end.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        PipedOutputStream keyboard = new PipedOutputStream();
        // Set before main starts, since main blocks on System.in.read().
        System.setIn(new PipedInputStream(keyboard));

        try (ServerSocket port = new ServerSocket(5084)) {
            Thread program = new Thread(() -> {
                try {
                    ReadTags.main(new String[]{"localhost"});
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            });
            program.start();
            try (Socket reader = port.accept()) {
                OutputStream lines = reader.getOutputStream();
                // Four lines of twenty EPCs give 80 reads, alternating E1 and E2.
                for (int i = 0; i < 4; i++) {
                    lines.write("E1 E2 E1 E2 E1 E2 E1 E2 E1 E2 E1 E2 E1 E2 E1 E2 E1 E2 E1 E2\n".getBytes(StandardCharsets.US_ASCII));
                }
                lines.flush();
                // Polls at most 50 times at 100 ms, about five seconds, and stops as soon as any
                // record shows.
                for (int i = 0; i < 50 && Records.read().isEmpty(); i++) {
                    Thread.sleep(100);
                }
                assertEquals(Arrays.asList("E1 in", "E2 in"), Records.read());

                // Ends main's read, which sets stop and stops the reader.
                keyboard.write('\n');
                keyboard.flush();
                program.join(5000);
                assertFalse(program.isAlive());
            }
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && !thread.isDaemon()) {
                thread.join(5000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }
}
