/*
 * Holds five public text fields for an image and defines value equality over all five, with
 * matching hash codes so instances behave as set members or map keys.
 */
package com.priroren.stock.data.entity;

/**
 * 描    述：图文实体类
 */
public class MarketImageBean {
    public String bigPic;  //高分辨率图片(默认屏使用)
    public String littlePic; //低分辨率图片(低分屏使用)
    public String imgtext; //图片链接
    public String imgtype; //类型 1 边框，2 非边框， 3 按钮
    public String imgurl;  //图片路径地址

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass test, unlike instanceof, means a subclass instance is never equal to a
        // MarketImageBean.
        if (o == null || getClass() != o.getClass()) return false;

        MarketImageBean that = (MarketImageBean) o;

        if (bigPic != null ? !bigPic.equals(that.bigPic) : that.bigPic != null)
            return false;
        if (littlePic != null ? !littlePic.equals(that.littlePic) : that.littlePic != null)
            return false;
        if (imgtext != null ? !imgtext.equals(that.imgtext) : that.imgtext != null) return false;
        if (imgtype != null ? !imgtype.equals(that.imgtype) : that.imgtype != null) return false;
        return imgurl != null ? imgurl.equals(that.imgurl) : that.imgurl == null;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields with factor 31, null counting as 0, so equal beans hash
        // alike. Because the fields are public, changing one after the bean is put into a hash set
        // changes its hash.
        int result = bigPic != null ? bigPic.hashCode() : 0;
        result = 31 * result + (littlePic != null ? littlePic.hashCode() : 0);
        result = 31 * result + (imgtext != null ? imgtext.hashCode() : 0);
        result = 31 * result + (imgtype != null ? imgtype.hashCode() : 0);
        result = 31 * result + (imgurl != null ? imgurl.hashCode() : 0);
        return result;
    }
}
