/*
 * Stand-in for the reader's SDK, which no registry serves: one report, the tags of one line that
 * the stand-in ImpinjReader received.
 */
package com.impinj.octanesdk;

import java.util.List;

public class TagReport {

    private final List<Tag> tags;

    public TagReport(List<Tag> tags) {
        this.tags = tags;
    }

    public List<Tag> getTags() {
        return tags;
    }
}
