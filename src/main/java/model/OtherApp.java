/*
 * Mutable holder for one recommended app: display name, package name, an int icon resource id and
 * a line of recommendation text, all set by the constructor; toString prints every field, quoting
 * the strings.
 */
package model;

/**
 * 推荐应用-model
 */
public class OtherApp {
    public int iconRes;

    public String appName;

    public String packageName;

    public String recommendText;

    public OtherApp(String appName, String packageName, int iconRes, String recommendText) {
        this.appName = appName;
        this.packageName = packageName;
        this.iconRes = iconRes;
        this.recommendText = recommendText;
    }

    @Override
    public String toString() {
        return "OtherApp{" +
                "iconRes=" + iconRes +
                ", appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", recommendText='" + recommendText + '\'' +
                '}';
    }
}
