package com.lorradex.location;

/**
 * 位置来源
 */
public interface LocationSource {

    boolean isEnabled();

    Coordinates getCoordinates();
}
