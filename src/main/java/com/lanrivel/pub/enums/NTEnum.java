/*
 * Maps each network-type label string to a constant and back; fromLabel scans values() in
 * declaration order.
 */
package com.lanrivel.pub.enums;

public enum NTEnum {
    DISCONNECT("disconnect"),
    WIFI("wifi"),
    NET2G("net2g"),
    NET3G("net3g"),
    NET4G("net4g"),
    UNKNOWN("unknown"),
    NOPERMISSION("nopermission"),
    ERROR("error");

    private String label;

    NTEnum(final String label) {
        this.label = label;
    }

    /**
     * Matching is exact and case-sensitive; an unknown or null label returns null rather than
     * UNKNOWN.
     */
    public static NTEnum fromLabel(final String label) {
        for (NTEnum nte : values()) {
            if (nte.getLabel().equals(label)) {
                return nte;
            }
        }
        return null;
    }

    public String getLabel() {
        return this.label;
    }
}
