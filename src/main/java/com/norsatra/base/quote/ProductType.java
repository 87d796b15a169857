/*
 * Sorts product type code strings into groups that can overlap, and picks a default limit for each
 * code. Codes 5, 17, 18, 21 and 22 are both stock and fund, and 6 and 8 are both fund and
 * convertible. Each check compares against fixed literal codes and keeps no state.
 */
package com.norsatra.base.quote;

public class ProductType {
    /**
     * This calls equals on the argument, so a null code throws NullPointerException. The other
     * checks put the literal first and return false for null.
     */
    public static boolean isStockType(String productType) {
        return productType.equals("10") || productType.equals("11") || productType.equals("5") || productType.equals("17") ||
                productType.equals("18") || productType.equals("21") || productType.equals("22");
    }

    public static boolean isIndexType(String productType) {
        return productType.equals("19") || productType.equals("20");
    }

    public static boolean isFundType(String productType) {
        return "5".equals(productType)
                || "17".equals(productType)
                || "18".equals(productType)
                || "21".equals(productType)
                || "6".equals(productType)
                || "22".equals(productType)
                || "8".equals(productType)
                || "7".equals(productType)
                ;
    }


    /**
     * Codes are tested in order, and any unlisted code, including null, falls through to 1200.
     */
    public static int getDefaultLimit(String productType) {
        if ("6".equals(productType) || "5".equals(productType) || "17".equals(productType) || "18".equals(productType) || "21".equals(productType)) {
            return 1650;
        }
        if ("7".equals(productType)) {
            return 1950;
        }
        if ("8".equals(productType)) {
            return 1955;
        }
        return 1200; // default
    }

    public static boolean isConvertibleType(String productType) {
        return "3".equals(productType)
                || "4".equals(productType)
                || "6".equals(productType)
                || "8".equals(productType)
                ;
    }
}
