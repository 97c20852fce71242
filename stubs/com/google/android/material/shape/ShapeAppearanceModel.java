// Stand-in for Material Components' ShapeAppearanceModel (com.google.android.material.shape.ShapeAppearanceModel): the corner sizes of a shape.
package com.google.android.material.shape;

/** The four corner radii of a shape, in pixels; immutable, changed through a {@link Builder}. */
public class ShapeAppearanceModel {
    /**
     * Corners are plain pixel floats in this stub, while the real model keeps CornerSize objects
     * (which may be relative) and a corner treatment for each corner, rounded or cut.
     */
    final float topLeft;
    final float topRight;
    final float bottomRight;
    final float bottomLeft;

    public ShapeAppearanceModel() {
        this(new Builder());
    }

    ShapeAppearanceModel(Builder builder) {
        this.topLeft = builder.topLeft;
        this.topRight = builder.topRight;
        this.bottomRight = builder.bottomRight;
        this.bottomLeft = builder.bottomLeft;
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.topLeft = topLeft;
        builder.topRight = topRight;
        builder.bottomRight = bottomRight;
        builder.bottomLeft = bottomLeft;
        return builder;
    }

    /** The radii as {@link android.graphics.Path#addRoundRect} takes them: x and y of each corner, clockwise from the top left. */
    float[] radii() {
        return new float[] {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }

    public static final class Builder {
        float topLeft;
        float topRight;
        float bottomRight;
        float bottomLeft;

        public Builder setAllCornerSizes(float cornerSize) {
            topLeft = cornerSize;
            topRight = cornerSize;
            bottomRight = cornerSize;
            bottomLeft = cornerSize;
            return this;
        }

        public ShapeAppearanceModel build() {
            return new ShapeAppearanceModel(this);
        }
    }
}
