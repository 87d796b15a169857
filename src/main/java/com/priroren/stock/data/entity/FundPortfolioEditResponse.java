/*
 * Adds Advice and Title text plus AccountID, FID and UserID strings to FundBaseResponse, read and
 * written only through plain accessors with no checks.
 */
package com.priroren.stock.data.entity;

public class FundPortfolioEditResponse extends FundBaseResponse {

    public String getAdvice() {
        return Advice;
    }

    public void setAdvice(String advice) {
        Advice = advice;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * With no annotations, Gson's default naming would read these fields only from keys
     * capitalised exactly as the fields are.
     */
    private String Advice;

    private String Title;

    public String getAccountID() {
        return AccountID;
    }

    public void setAccountID(String accountID) {
        AccountID = accountID;
    }

    public String getFID() {
        return FID;
    }

    /**
     * The parameter shares the field's name, so this. is needed here; the other setters assign
     * directly because their lowercase parameters differ from the capitalised fields.
     */
    public void setFID(String FID) {
        this.FID = FID;
    }

    private String AccountID;

    private String FID;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    private String UserID;
}
