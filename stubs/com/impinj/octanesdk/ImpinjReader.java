/*
 * Stand-in for the reader's SDK, which no registry serves; the reader itself is a device. connect()
 * opens a TCP connection to the host on the reader's port, 5084. After start(), each line that
 * arrives is one tag report, its EPCs split on white space, handed to the listener on the reader's
 * own thread; an empty line is a report with no tags. Any program that listens on that port and
 * writes lines plays the reader.
 */
package com.impinj.octanesdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ImpinjReader {

    private Socket socket;
    private TagReportListener listener;
    private volatile boolean started;

    public void connect(String hostname) throws IOException {
        socket = new Socket(hostname, 5084);
    }

    public void setTagReportListener(TagReportListener listener) {
        this.listener = listener;
    }

    public void start() throws IOException {
        BufferedReader lines = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
        started = true;
        new Thread(() -> {
            try {
                String line;
                while ((line = lines.readLine()) != null && started) {
                    List<Tag> tags = new ArrayList<>();
                    StringTokenizer epcs = new StringTokenizer(line);
                    while (epcs.hasMoreTokens()) {
                        tags.add(new Tag(epcs.nextToken()));
                    }
                    listener.onTagReported(this, new TagReport(tags));
                }
            } catch (IOException ex) {
                // disconnect() closed the socket.
            }
        }, "reader").start();
    }

    public void stop() {
        started = false;
    }

    public void disconnect() throws IOException {
        socket.close();
    }
}
