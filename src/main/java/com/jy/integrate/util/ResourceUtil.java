/*
 * Maps a resource name and type to an id through Resources.getIdentifier, so code can refer to
 * layouts, ids, drawables and strings by name.
 */
package com.jy.integrate.util;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package.
 */
public class ResourceUtil {

    private static int getIdentifier(Context context, String name, String type) {
        // Searches only the context's own package; an unknown name gives 0, which is never a valid
        // resource id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }
}
