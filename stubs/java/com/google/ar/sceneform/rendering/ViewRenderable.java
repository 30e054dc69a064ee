// Stand-in for Sceneform's ViewRenderable (draws nothing): keeps the Android View.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.concurrent.CompletableFuture;

public class ViewRenderable extends Renderable {
    private final View view;

    private ViewRenderable(View view) {
        super(new Material(), null);
        this.view = view;
    }

    public View getView() { return view; }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        @Nullable private View view;

        private Builder() {}

        public Builder setView(Context context, View view) {
            this.view = view;
            return this;
        }

        /**
         * The sizer is ignored here; in Sceneform it decides the renderable's size in metres.
         */
        public Builder setSizer(ViewSizer sizer) { return this; }

        /** Completed at once, or failed if no view was set. */
        public CompletableFuture<ViewRenderable> build() {
            CompletableFuture<ViewRenderable> result = new CompletableFuture<>();
            if (view == null) {
                result.completeExceptionally(new IllegalStateException("ViewRenderable must have a source."));
            } else {
                result.complete(new ViewRenderable(view));
            }
            return result;
        }
    }
}
