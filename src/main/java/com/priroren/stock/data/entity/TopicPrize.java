/*
 * Holds a text and a list of prizes, each a logo url and a money string; money is text, so totals
 * need parsing first.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class TopicPrize {
    private String text;
    private List<Prize> prizeList;

    public String getText() {
        return text;
    }

    public List<Prize> getPrizeList() {
        return prizeList;
    }

    public static class Prize {
        private String logoUrl;
        private String money;

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getMoney() {
            return money;
        }
    }
}
