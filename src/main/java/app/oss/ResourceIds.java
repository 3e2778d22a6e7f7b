/*
 * Exposes one fixed integer resource id in a nested holder; neither class can be instantiated.
 */
package app.oss;

/**
 * SDK 资源 ID
 */
public final class ResourceIds {

    private ResourceIds() {}

    public static final class ResourceHolder {
        private ResourceHolder() {}

        public static final int resourceId =  2131558501;
    }

}
