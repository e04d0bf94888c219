package co.belrabex.hypersnapsdk.analytics;

import org.json.JSONObject;

/**
 * Properties of one analytics event, handed to the Mixpanel client as a JSON object.
 */
public class EventProperties extends JSONObject {
}
