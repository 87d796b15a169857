/*
 * Holds the VIP tab's reply as Gson reads it: three section titles and four item lists.
 * GolddataEntity and PackagedataEntity both extend SecretdataEntity, so all three lists share a
 * title, a short text and an item URL. Only gold items add vipType.
 */
package com.priroren.stock.chatroom.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The VIP service tab of a Hong Kong and US stock room: section titles, header items and the gold
 * share, secret report and package lists.
 */
public class HKUSVIPResponse {

    /**
     * Titles of the gold share, secret report and package sections, paired with golddata,
     * secretdata and packagedata.
     */
    private String goldShares;
    private String secret;
    /**
     * "package" is a Java keyword, so this annotation maps the JSON key "package" onto packageX.
     */
    @SerializedName("package")
    private String packageX;
    /**
     * Header items, each with a title and a logo URL.
     */
    private List<HeaddataEntity> headdata;
    private List<GolddataEntity> golddata;
    private List<SecretdataEntity> secretdata;
    private List<PackagedataEntity> packagedata;

    public String getGoldShares() {
        return goldShares;
    }

    public String getSecret() {
        return secret;
    }

    public String getPackageX() {
        return packageX;
    }

    public List<HeaddataEntity> getHeaddata() {
        return headdata;
    }

    public List<GolddataEntity> getGolddata() {
        return golddata;
    }

    public List<SecretdataEntity> getSecretdata() {
        return secretdata;
    }

    public List<PackagedataEntity> getPackagedata() {
        return packagedata;
    }

    public static class HeaddataEntity {
        private String title;
        private String itemLogo;

        public String getTitle() {
            return title;
        }

        public String getItemLogo() {
            return itemLogo;
        }
    }

    public static class SecretdataEntity {
        private String title;
        private String articleShort;
        private String itemUrl;

        public String getTitle() {
            return title;
        }

        public String getArticleShort() {
            return articleShort;
        }

        public String getItemUrl() {
            return itemUrl;
        }
    }

    /**
     * Inherits title, articleShort and itemUrl. vipType is a string, so compare it with "1" using
     * equals.
     */
    public static class GolddataEntity extends SecretdataEntity {
        /**
         * "1" for a Hong Kong share.
         */
        private String vipType;

        public String getVipType() {
            return vipType;
        }
    }

    /**
     * Adds nothing to SecretdataEntity. It is a separate type for the package list.
     */
    public static class PackagedataEntity extends SecretdataEntity {
    }
}
