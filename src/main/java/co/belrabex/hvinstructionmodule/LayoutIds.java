package co.belrabex.hvinstructionmodule;

/**
 * Layout resource IDs used by the module.
 */
public final class LayoutIds {

  /**
   * Literal constants, so they do not follow renumbered resources.
   */
  public static final int layoutDocument = 2130903076;

  public static final int layoutFace = 2130903081;

}
