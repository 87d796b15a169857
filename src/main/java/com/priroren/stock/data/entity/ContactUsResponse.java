/*
 * Wraps the list of contact entries carried by one response.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class ContactUsResponse {
    private List<ContactUsData> contactInfo;

    public List<ContactUsData> getContactInfo() {
        return contactInfo;
    }
}
