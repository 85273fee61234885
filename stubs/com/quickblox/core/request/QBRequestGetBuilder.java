// Stand-in for the QuickBlox SDK's QBRequestGetBuilder: paging (skip/limit) and descending sort of a list request.
package com.quickblox.core.request;

public class QBRequestGetBuilder {
    private int skip;
    private int limit = 100;
    private String sortDesc;

    public QBRequestGetBuilder setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    public QBRequestGetBuilder setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public QBRequestGetBuilder sortDesc(String field) {
        this.sortDesc = field;
        return this;
    }

    public int getSkip() {
        return skip;
    }

    public int getLimit() {
        return limit;
    }

    public String getSortDesc() {
        return sortDesc;
    }
}
