/*
 * Holds two page counts from a list response; each reads 0 when never set.
 */
package com.mivivan.lorlara.data.youtube;

public class ChannelListReponsePageInfo {

    private int resultsPerPage;
    private int totalResults;

    public int getResultsPerPage() {
        return resultsPerPage;
    }

    public int getTotalResults() {
        return totalResults;
    }

}
