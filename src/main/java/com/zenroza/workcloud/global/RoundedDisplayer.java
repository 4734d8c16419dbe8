/*
 * Image-loader displayer that shows each loaded bitmap through RoundedDrawable, which stretches
 * the bitmap to the view bounds and paints it as a rounded rectangle. The value kept as margin is
 * passed to the drawable as its corner bitmask: a set bit in the low four keeps that corner round,
 * and a cleared bit squares it off. onBoundsChange must run before draw, since it sets the shader
 * matrix and the bounds that draw uses.
 */
package com.zenroza.workcloud.global;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class RoundedDisplayer implements BitmapDisplayer {
    protected int cornerRadius;
    protected int margin;

    public RoundedDisplayer(int cornerRadius, int margin) {
        this.cornerRadius = cornerRadius;
        this.margin = margin;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only ImageView-backed targets are accepted; any other ImageAware throws.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        imageAware.setImageDrawable(new RoundedDrawable(bitmap, cornerRadius, margin));
    }

    public static class RoundedDrawable extends Drawable {
        protected final float cornerRadius;
        protected final RectF bitmapRect;

        protected final BitmapShader shader;
        protected final Paint paint;
        protected final RectF bounds = new RectF();

        private int cornerFlags;

        public RoundedDrawable(Bitmap bitmap, int cornerRadius, int cornerFlags) {
            this.cornerRadius = cornerRadius;
            this.cornerFlags = cornerFlags;
            // CLAMP extends the edge pixels outside the bitmap; since the matrix below fills the
            // bounds exactly, no clamped area shows.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapRect = new RectF (0, 0, bitmap.getWidth(), bitmap.getHeight());

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Bounds are moved to origin 0,0, so draw works in the drawable's own coordinates.
            this.bounds.set(0, 0, bounds.width(), bounds.height());
            Matrix drawableRectToBitmapRectMatrix = new Matrix();
            // FILL scales each axis on its own without keeping the aspect ratio; e.g. a 200x100
            // bitmap in 100x100 bounds is scaled by 0.5 across and by 1 down.
            drawableRectToBitmapRectMatrix.setRectToRect(bitmapRect, this.bounds, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(drawableRectToBitmapRectMatrix);
        }

        @Override
        public void draw(Canvas canvas) {

            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

            // XOR with 15 flips the low four bits, so set bits mark corners to square off.
            // Example: flags 3 (top-left and top-right) give 3 ^ 15 = 12, so only the two bottom
            // corners are patched square. Bits above 3 are never checked.
            int notRoundedCorners = cornerFlags ^ (1 | 1 << 1 | 1 << 2 | 1 << 3);

            if ((notRoundedCorners & 1 << 0) != 0) {
                // A cornerRadius-sized square painted with the same shader covers the rounded
                // corner, making it square again.
                canvas.drawRect(0, 0, cornerRadius, cornerRadius, paint);
            }
            if ((notRoundedCorners & 1 << 1) != 0) {
                canvas.drawRect(bounds.right - cornerRadius, 0, bounds.right, cornerRadius, paint);
            }
            if ((notRoundedCorners & 1 << 2) != 0) {
                canvas.drawRect(0, bounds.bottom - cornerRadius, cornerRadius, bounds.bottom, paint);
            }
            if ((notRoundedCorners & 1 << 3) != 0) {
                canvas.drawRect(bounds.right - cornerRadius, bounds.bottom - cornerRadius, bounds.right, bounds.bottom, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            // Translucent because the rounded corners leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
