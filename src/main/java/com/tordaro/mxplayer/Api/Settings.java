/*
 * Gson model of the paging details in an API response: records per page, total records, current
 * page and total pages, each read from the JSON key named in its @SerializedName. A field stays
 * null when its key is missing from the JSON, and @Expose only matters if the Gson instance is
 * built to exclude fields without it.
 */
package com.tordaro.mxplayer.Api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Settings {

    /**
     * Records per page and current page are held as Strings, while the total count and total pages
     * are Integers, so the String values must be parsed before any arithmetic with the others.
     */
    @SerializedName("record_per_page")
    @Expose
    private String recordPerPage;
    @SerializedName("number_of_records")
    @Expose
    private Integer numberOfRecords;
    @SerializedName("current_page")
    @Expose
    private String currentPage;
    @SerializedName("total_page")
    @Expose
    private Integer totalPage;

    /**
     * @return The recordPerPage
     */
    public String getRecordPerPage() {
        return recordPerPage;
    }

    /**
     * @param recordPerPage The record_per_page
     */
    public void setRecordPerPage(String recordPerPage) {
        this.recordPerPage = recordPerPage;
    }

    /**
     * @return The numberOfRecords
     */
    public Integer getNumberOfRecords() {
        return numberOfRecords;
    }

    /**
     * @param numberOfRecords The number_of_records
     */
    public void setNumberOfRecords(Integer numberOfRecords) {
        this.numberOfRecords = numberOfRecords;
    }

    /**
     * @return The currentPage
     */
    public String getCurrentPage() {
        return currentPage;
    }

    /**
     * @param currentPage The current_page
     */
    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * @return The totalPage
     */
    public Integer getTotalPage() {
        return totalPage;
    }

    /**
     * @param totalPage The total_page
     */
    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

}
