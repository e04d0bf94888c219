package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

/**
 * Marker interface for texture tracker events.
 */
public interface TextureEvents {
}
