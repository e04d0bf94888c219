/*
 * Plain holder for one promotional scheme: its name, start date, end date and details, all kept as
 * strings with no parsing or checks. SchemesAdapter reads the getters to fill a list row and logs
 * toString, which prints each field on its own labelled line.
 */
package com.dratevan.vodafone.ekyc.client.promotionalSchemes.view;

public class SchemeInfo {

    private String name;

    private String startDate;
    private String endDate;
    private String details;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getDetails() {
        return this.details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    @Override public String toString() {
        return "schemeName :"+getName()+"\n startDate :"+getStartDate()+"\n endDate :"+getEndDate()+"\n details :"+getDetails();
    }
}
