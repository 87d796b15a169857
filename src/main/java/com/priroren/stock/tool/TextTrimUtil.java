/*
 * Cuts a string at its first space.
 */
package com.priroren.stock.tool;

public class TextTrimUtil {
    
    /**
     * 截取第一个空格之前的内容，空字符串时返回 ""
     */
    public static String trimAfterSpace(String s){
        if (StringUtils.isEmpty(s))
            s = "";
        else {
            int i = s.indexOf(" ");

            // Only a space after index 0 cuts: "12 ab" gives "12", while " ab" stays as it is.
            if(i>0){
                s = s.substring(0, i);
            }
        }
        
        return s;
    }
}
