package com.teldavan.library.data.model;

import java.util.List;

/**
 * The banners of the day-treasure screen.
 */
public class MashupBanner {
    private List<Banner> banner;

    public List<Banner> getBanner() {
        return banner;
    }

    public static class Banner {
        /** image address of the banner */
        private String displayContent;

        public String getDisplayContent() {
            return displayContent;
        }
    }
}
