package app.draw.shape;

/**
 * 父尺寸源。
 * 
 * 
 */
public interface ScaleSource {

  /**
   * 得到缩放。
   * 
   * @return 返回缩放。
   */
  double getScaleX();

  /**
   * 得到缩放。
   * 
   * @return 返回缩放。
   */
  double getScaleY();

}
