/*
 * Parses a software-update JSON response into UpdateSoftData, returning null for empty input or
 * for any parse failure.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.data.entity.UpdateSoftData;
import com.priroren.stock.tool.StringUtils;

import org.json.JSONObject;

/**
 * @description:软件更新相关数据解析
 */
public class UpdateSoftResolver {
    /**
     * 解析
     */
    public static UpdateSoftData parseUpdateSoftData(String result) {
        UpdateSoftData updateSoftData = null;
        if (!StringUtils.isEmpty(result)) {
            updateSoftData = new UpdateSoftData();
            try {
                JSONObject object = new JSONObject(result);
                // Each of the eight keys is read with getString, so all are mandatory, and one
                // missing key makes the method return null.
                updateSoftData.setAppName(object.getString("appname"));
                updateSoftData.setUpdatetitle(object.getString("updatetitle"));
                updateSoftData.setUpdatecontent(object.getString("updatecontent"));
                updateSoftData.setUrl(object.getString("url"));
                updateSoftData.setPacksize(object.getString("packsize"));
                updateSoftData.setVersion(object.getString("version"));
                updateSoftData.setVersionnum(object.getString("versionnum"));
                updateSoftData.setForceupdate(object.getString("forceupdate"));
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                // Resetting to null here prevents a partly filled UpdateSoftData from reaching the
                // caller.
                updateSoftData = null;
            }
        }
        return updateSoftData;
    }
}
