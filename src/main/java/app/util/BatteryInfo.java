/*
 * Plain mutable holder for one battery reading's numeric fields plus a timestamp, with toString
 * printing every field and the timestamp under the label ts.
 */
package app.util;

public class BatteryInfo {
  public int level;
  public int voltage;
  public int temperature;
  public int status;
  public int chargingType;
  public long timestamp;

  @Override
  public String toString() {
    return "BatteryInfo{" +
        "level=" + level +
        ", voltage=" + voltage +
        ", temperature=" + temperature +
        ", status=" + status +
        ", chargingType=" + chargingType +
        ", ts=" + timestamp +
        '}';
  }
}
