/*
 * Receives a saved image path, or null on failure, plus face bounds.
 */
package co.belrabex.hypersnapsdk.facecrop;

import java.util.List;

public interface CropCallback {
	void onResult(String result, List<Integer> bounds);
}
