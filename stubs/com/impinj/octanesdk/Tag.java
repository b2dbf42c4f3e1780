/*
 * Stand-in for the reader's SDK, which no registry serves: one tag read, known by its EPC.
 */
package com.impinj.octanesdk;

public class Tag {

    private final String epc;

    public Tag(String epc) {
        this.epc = epc;
    }

    public String getEpc() {
        return epc;
    }
}
