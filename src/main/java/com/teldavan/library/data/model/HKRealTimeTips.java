package com.teldavan.library.data.model;

/**
 * Notice shown once to a user viewing HK quotes without level-2 rights.
 */
public class HKRealTimeTips {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
