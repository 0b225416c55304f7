package com.lannevel.adx.sdk.entity;

/**
 * What a win or loss notice reports to a network: the price and the competing source to name.
 */
public class BiddingReportData {
    private String source;
    private double reportCpm;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public double getReportCpm() {
        return reportCpm;
    }

    public void setReportCpm(double reportCpm) {
        this.reportCpm = reportCpm;
    }
}
