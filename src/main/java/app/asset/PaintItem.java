/*
 * Contract for an item that exposes its name, its icon path and its sound path.
 */
package app.asset;

public interface PaintItem {
  /**
   * 获取Name
   */
  public String getName();

  /**
   * 获取图标路径
   */
  String getIcon();

  public String getSoundPath();

}
