package co.belrabex.hvinstructionmodule;

/**
 * Drawable resource IDs used by the module.
 */
public final class DrawableIds {

  /**
   * Literal constant, so it does not follow renumbered resources.
   */
  public static final int drawableIcon = 2131231387;

}
