/*
 * One contact entry: a contact name, a phone number and working hours, each as a plain string.
 */
package com.priroren.stock.data.entity;

public class ContactUsData {
    private String contactName;
    private String phone;
    private String workTime;

    public String getContactName() {
        return contactName;
    }

    public String getPhone() {
        return phone;
    }

    public String getWorkTime() {
        return workTime;
    }
}
