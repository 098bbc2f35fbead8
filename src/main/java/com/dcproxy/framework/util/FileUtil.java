package com.dcproxy.framework.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    /**
     * The image in the app's assets under that name, or null when there is none.
     */
    public static Drawable getDrawableFromAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return Drawable.createFromStream(in, name);
        } catch (IOException e) {
            DcLogUtil.e("no asset " + name + ": " + e);
            return null;
        }
    }
}
