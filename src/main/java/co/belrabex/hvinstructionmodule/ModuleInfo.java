package co.belrabex.hvinstructionmodule;

/**
 * Final and without members.
 */
public final class ModuleInfo {

}
