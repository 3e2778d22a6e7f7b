/*
 * Holds one resource id constant in a nested holder class that cannot be instantiated.
 */
package app.build;

public final class ResourceIds {
    public static final class Ids {
        public static final int resId = 0x7f0e0003;

        private Ids() {
        }
    }

    private ResourceIds() {
    }
}
