/*
 * Holds an update offer as text: version, package size, title, content, download url and
 * force-update flag, each with a getter and setter, plus an app name and version number with
 * setters only.
 */
package com.priroren.stock.data.entity;

public class UpdateSoftData {
    /**
     * version and versionnum are separate strings; nothing here compares them with each other or
     * with any installed version.
     */
    private String version;
    private String packsize;
    private String updatetitle;
    private String updatecontent;
    private String url;
    /**
     * A String, not a boolean: a caller must compare its text and decide what null means, since
     * nothing here converts it.
     */
    private String forceupdate;
    private String appName;
    private String versionnum;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPacksize() {
        return packsize;
    }

    public void setPacksize(String packsize) {
        this.packsize = packsize;
    }

    public String getUpdatetitle() {
        return updatetitle;
    }

    public void setUpdatetitle(String updatetitle) {
        this.updatetitle = updatetitle;
    }

    public String getUpdatecontent() {
        return updatecontent;
    }

    public void setUpdatecontent(String updatecontent) {
        this.updatecontent = updatecontent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getForceupdate() {
        return forceupdate;
    }

    public void setForceupdate(String forceupdate) {
        this.forceupdate = forceupdate;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setVersionnum(String versionnum) {
        this.versionnum = versionnum;
    }
}
