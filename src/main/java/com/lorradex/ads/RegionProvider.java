/*
 * Supplies a Region and an availability flag. The base class always reports available and returns
 * no region, while fromSource adapts a LocationSource and asks it again on every call.
 */
package com.lorradex.ads;

import androidx.annotation.Nullable;

@com.lorradex.annotation.Tag(ids = {0, 1, 817, 64})
public class RegionProvider {

    @Nullable
    public Region getRegion() { return null; }


    // A null source gives the base behaviour. A coordinate equal to zero falls back to null, e.g.
    // longitude 0.0 with latitude 31.2 returns null.
    public static RegionProvider fromSource(com.lorradex.location.LocationSource source) {
        return new RegionProvider() {
            @Override
            public boolean isAvailable() {
                if (source != null) return source.isEnabled();
                return super.isAvailable();
            }

            @Override
            public Region getRegion() {
                if (source != null) {
                    com.lorradex.location.Coordinates long_lat = source.getCoordinates();
                    // only usable when both values are set
                    if (long_lat != null && long_lat.getLongitude() != 0.0 && long_lat.getLatitude() != 0.0) {
                        return new Region(long_lat.getLongitude(), long_lat.getLatitude());
                    }
                }
                return super.getRegion();
            }
        };
    }

    public boolean isAvailable() { return true; }
}
