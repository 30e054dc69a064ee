// Stand-in for Sceneform's MaterialFactory (no shaders): futures complete at once with a Material.
package com.google.ar.sceneform.rendering;

import android.content.Context;

import java.util.concurrent.CompletableFuture;

public final class MaterialFactory {
    private MaterialFactory() {}

    /**
     * These ignore the color or texture; in Sceneform they set it as the new material's parameter.
     */
    public static CompletableFuture<Material> makeOpaqueWithColor(Context context, Color color) {
        return CompletableFuture.completedFuture(new Material());
    }

    public static CompletableFuture<Material> makeTransparentWithColor(Context context, Color color) {
        return CompletableFuture.completedFuture(new Material());
    }

    public static CompletableFuture<Material> makeTransparentWithTexture(Context context, Texture texture) {
        return CompletableFuture.completedFuture(new Material());
    }
}
