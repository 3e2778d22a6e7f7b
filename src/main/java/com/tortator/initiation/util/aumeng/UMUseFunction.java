/*
 * Looks up an enum constant by its string value with a linear scan; since no constants are
 * declared, values() is empty and fromValue returns null for any input.
 */
package com.tortator.initiation.util.aumeng;

public enum UMUseFunction {
    ;

    private String value;

    private UMUseFunction(String value) {
        this.value = value;
    }

    public static UMUseFunction fromValue(String value) {
        for (UMUseFunction result : UMUseFunction.values()) {
            if (result.getValue().equals(value)) {
                return result;
            }
        }

        return null;
    }

    public String getValue() {
        return value;
    }

    /**
     * The name reported when the function counts as used: its value.
     */
    public String getTip() {
        return value;
    }

}
