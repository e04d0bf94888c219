/*
 * Caches five UI labels in static fields read from the app's string resources. The fields stay
 * null until loadStrings runs, and each call overwrites them from the given context.
 */
package co.belrabex.hypersnapsdk.facecrop;

import android.content.Context;

import co.belrabex.hypersnapsdk.ResourceIds;

public class UiStrings {
    public static String cancelLabel;
    public static String retryLabel;
    public static String confirmLabel;
    public static String titleLabel;
    public static String hintLabel;

    public static void loadStrings(Context ctx) {
        cancelLabel = ctx.getResources().getString(ResourceIds.cancelLabelId);
        retryLabel = ctx.getResources().getString(ResourceIds.retryLabelId);
        confirmLabel = ctx.getResources().getString(ResourceIds.confirmLabelId);
        titleLabel = ctx.getResources().getString(ResourceIds.titleLabelId);
        hintLabel = ctx.getResources().getString(ResourceIds.hintLabelId);
    }

    /**
     * Rereads all labels, so a context with different resources yields new values.
     */
    public static void reloadStrings(Context ctx) {
        loadStrings(ctx);
    }
}
