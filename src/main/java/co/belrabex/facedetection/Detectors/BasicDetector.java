package co.belrabex.facedetection.Detectors;

/**
 * Detector type 0: needs no set-up of its own.
 */
public class BasicDetector extends Detector {
}
