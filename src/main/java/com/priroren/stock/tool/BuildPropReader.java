/*
 * Loads the system build.prop file from the Android root directory into a Properties table once,
 * inside create, and answers every lookup from that snapshot.
 */
package com.priroren.stock.tool;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取系统 build.prop 中的属性
 */
public class BuildPropReader {

    private final Properties props;

    /**
     * An open or parse failure produces no object; the IOException goes out through create.
     */
    private BuildPropReader() throws IOException{
        InputStream in = null;
        try {
            props = new Properties();
            in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            props.load(in);
            in.close();
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    public String getProperty(String key, String defaultValue) {
        return props.getProperty(key, defaultValue);
    }

    public static BuildPropReader create() throws IOException{
        return new BuildPropReader();
    }
}
