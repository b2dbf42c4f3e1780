/*
 * Stand-in for the reader's SDK, which no registry serves: receives each tag report of the
 * stand-in ImpinjReader.
 */
package com.impinj.octanesdk;

public interface TagReportListener {

    void onTagReported(ImpinjReader reader, TagReport report);
}
