/*
 * Draws the current image as a rounded rectangle, with an optional filled background and a stroked
 * border, and accepts touches only inside a circle. Each image setter turns the drawable into a
 * bitmap through updateBitmap. Size, padding and border changes rerun updateDimensions, which
 * rebuilds viewRect, imageRect and the radii and then calls updateShaderMatrix to centre-crop the
 * bitmap into imageRect. Those steps only set dirty flags, and onDraw rebuilds the BitmapShader or
 * re-renders the drawable when it next draws. Nothing is computed until the view has a non-zero
 * width and height.
 */
package com.calbedex.android_sdk.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import sdk.R;

/**
 * A custom imageView that draws the image inside a rounded frame
 */
public final class CircleImageView extends AppCompatImageView {

    /**
     * setScaleType rejects every other value, and initPaints passes this one straight to the
     * superclass.
     */
    public static final ImageView.ScaleType defaultScaleType = ImageView.ScaleType.CENTER_CROP;
    /**
     * Pixel format of the bitmaps that updateBitmap renders from drawables that are not
     * BitmapDrawables.
     */
    public static final Bitmap.Config defaultBitmapConfig = Bitmap.Config.ARGB_8888;

    /**
     * viewRect inset by half the item border padding on each side. The background is filled over
     * it, the image is drawn inside it, and the shader matrix maps the bitmap onto it.
     */
    public final RectF imageRect = new RectF();
    /**
     * Content area inside the padding and the border width. The border stroke follows it, the
     * outline is rounded from it, and touches are tested against its centre.
     */
    public final RectF viewRect = new RectF();
    /**
     * Scale plus translation that centre-crops the bitmap into imageRect. It is reset and rebuilt
     * on each updateShaderMatrix call.
     */
    public final Matrix shaderMatrix = new Matrix();
    public final Paint imagePaint = new Paint();
    public final Paint borderPaint = new Paint();
    public final Paint fillPaint = new Paint();

    /**
     * Half the shorter side of viewRect, used as the radius of the touchable circle.
     */
    public float circleRadius;

    /**
     * Corner radius for the background and image round rects. scaledRadius only picks up a new
     * value at the next updateDimensions.
     */
    public float radius;

    /**
     * Border corner radius, which is radius scaled by diameter / (diameter - 2 * border). Example:
     * radius 10, diameter 100 and border 10 give 10 * 100 / 80 = 12.5.
     */
    public float scaledRadius;
    public float itemBorderPadding;
    /**
     * Inset of the image from imageRect on each side when drawing: half the border width plus the
     * item padding.
     */
    public float totalBorderOffset;
    /**
     * Null when there is no drawable or rendering it failed. onDraw then paints only the
     * background and the border.
     */
    public Bitmap bitmap;
    /**
     * Set only for a mutable bitmap, so onDraw can re-render an invalidated drawable into the same
     * bitmap.
     */
    public Canvas bitmapCanvas;
    public int borderColor = Color.BLACK;

    public int borderWidth;

    public ColorFilter colorFilter;
    public int imageAlpha = 255;
    /**
     * Set by initPaints. Until then updateBitmap stops before touching the shader, and the filter
     * and alpha setters only store values for initPaints to apply.
     */
    public boolean initialized;
    /**
     * Raised whenever shaderMatrix changes. onDraw then installs a new BitmapShader and clears the
     * flag.
     */
    public boolean shaderDirty;
    /**
     * Raised by invalidateDrawable. onDraw then redraws the drawable into bitmapCanvas.
     */
    public boolean drawableDirty;
    /**
     * Left transparent, the fill pass in onDraw is skipped.
     */
    public int backgroundColor;

    /**
     * Without attributes the field defaults stay: border width 0, black border and no background
     * fill.
     */
    public CircleImageView(Context context) {
        super(context);
        initPaints();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        this.borderWidth = typedArray.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        this.borderColor = typedArray.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
        // The border overlay attribute is read but not applied
        typedArray.getBoolean(R.styleable.CircleImageView_border_overlay, false);
        this.backgroundColor = typedArray.getColor(R.styleable.CircleImageView_background_color, Color.TRANSPARENT);
        // The TypedArray is recycled only after every attribute has been read from it.
        typedArray.recycle();

        // Runs after the attributes are read, so the paints start with the styled border and
        // background values.
        initPaints();
    }

    /**
     * Static accessors that the inner outline provider goes through.
     */
    public static final RectF getViewRect(CircleImageView view) {
        return view.viewRect;
    }

    // Always false: the background outline is never used
    public static final boolean shouldUseBackgroundOutline(CircleImageView view) {
        return false;
    }

    public final float getItemBorderPadding() {
        return itemBorderPadding;
    }

    public final void setItemBorderPadding(float borderPadding) {
        if (borderPadding == this.itemBorderPadding) {
            return;
        }

        this.itemBorderPadding = borderPadding;
        // Example: border width 4 and padding 2 give an offset of 3.
        totalBorderOffset = (borderWidth + borderPadding) / 2f;

        updateDimensions();
    }

    public final float getRadius() {
        return radius;
    }

    /**
     * Stores the value only. onDraw uses it on the next draw, but scaledRadius waits for
     * updateDimensions.
     */
    public final void setRadius(float value) {
        if (value == this.radius) {
            return;
        }
        this.radius = value;
    }

    public final int getBorderColor() {
        return borderColor;
    }

    public final void setBorderColor(int value) {
        if (value == this.borderColor) {
            return;
        }
        this.borderColor = value;

        // when the color changes, only reinitialize the borderPaint and redraw
        borderPaint.setColor(value);
        invalidate();
    }

    public final int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public ColorFilter getColorFilter() {
        // Null until a filter has been set.
        return this.colorFilter;
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        // Compared by reference, so passing the same filter instance again does nothing.
        if (filter == colorFilter) {
            return;
        }

        this.colorFilter = filter;
        if (initialized) {
            imagePaint.setColorFilter(filter);
        }
    }

    @Override
    public int getImageAlpha() {
        return this.imageAlpha;
    }

    @Override
    public void setImageAlpha(int alpha) {
        // Only the low 8 bits are kept, so 300 becomes 44 and -1 becomes 255.
        int targetAlpha = alpha & 0xFF;
        if (targetAlpha == imageAlpha) {
            return;
        }
        this.imageAlpha = targetAlpha;

        if (initialized) {
            imagePaint.setAlpha(targetAlpha);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Padding moves viewRect, so the geometry and shader matrix are recomputed.
        updateDimensions();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        updateDimensions();
    }

    /**
     * Only ImageView.ScaleType.CENTER_CROP is supported
     *
     * @param scaleType -  desired value would be the ImageView.ScaleType.CENTER_CROP
     *
     * @throws IllegalArgumentException -
     * if specified the ImageView.ScaleType value is anything
     * aside from ImageView.ScaleType.CENTER_CROP
     */
    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // Passing CENTER_CROP changes nothing, because initPaints already set it on the
        // superclass.
        if (scaleType != defaultScaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    /**
     * Adjusting the view bounds is not supported
     *
     * @param adjustViewBounds - must be false
     *
     * @throws IllegalArgumentException - if adjustViewBounds is true
     */
    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    /**
     * A new width changes the image offset, the stroke width and, through updateDimensions,
     * viewRect and scaledRadius.
     */
    public final void setBorderWidth(int width) {
        int oldWidth = borderWidth;
        if (width == oldWidth) {
            return;
        }

        // The image offset follows the new border width
        totalBorderOffset = (itemBorderPadding + width) / 2f;
        borderWidth = width;
        borderPaint.setStrokeWidth(width);

        updateDimensions();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        boolean inCircle;
        // Before layout viewRect is empty, so every touch passes to the superclass.
        if (viewRect.isEmpty()) {
            inCircle = true;
        } else {
            double dxSquared = Math.pow(touchX - viewRect.centerX(), 2.0);
            // Compares the squared distance from viewRect's centre with the squared radius.
            // Example: centre (50,40), circleRadius 36, touch (90,40) gives 1600 > 1296, so the
            // touch is refused.
            inCircle = Math.pow(touchY - viewRect.centerY(), 2.0) + dxSquared <= Math.pow(circleRadius, 2.0);
        }
        return inCircle && super.onTouchEvent(event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // The item padding is truncated to an int before it is doubled together with the border.
        int outset = (borderWidth + (int) itemBorderPadding) * 2;

        // The spec sizes are used whatever their mode. Example: specs 100x100, border 4, item
        // padding 2 and no view padding measure 112x112.
        int w = getPaddingRight() + getPaddingLeft() + outset + measuredWidth;
        int h = getPaddingBottom() + getPaddingTop() + outset + measuredHeight;

        setMeasuredDimension(w, h);
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Lets onDraw re-render a drawable that changed into the cached bitmap.
        drawableDirty = true;
        super.invalidateDrawable(drawable);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first non-zero size arrives here, so this is where the geometry is first computed.
        updateDimensions();
    }

    public final void initPaints() {
        initialized = true;
        // Calls the superclass directly, so the overridden setScaleType check is not involved.
        super.setScaleType(defaultScaleType);
        imagePaint.setAntiAlias(true);
        imagePaint.setDither(true);
        imagePaint.setFilterBitmap(true);
        imagePaint.setAlpha(imageAlpha);
        imagePaint.setColorFilter(colorFilter);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(backgroundColor);

        // The outline is the rounded rect from CircleOutlineProvider, built on viewRect.
        setOutlineProvider(new CircleOutlineProvider());

        // Halved, as in the setters.
        totalBorderOffset = (itemBorderPadding + borderWidth) / 2f;
    }

    public final void updateDimensions() {
        // With no size yet, the rects, the radii and the matrix keep their previous values.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        // viewRect is inset by the padding and the border on every side. Example: a 100x80 view
        // with border 4 and no padding gives viewRect (4,4)-(96,76), 92x72 in size, with
        // circleRadius 36.
        int rectWidth = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * borderWidth;
        int rectHeight = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * borderWidth;
        float left = (float) getPaddingLeft() + this.getBorderWidth();
        float top = (float) getPaddingTop() + this.getBorderWidth();
        viewRect.set(new RectF(left, top, rectWidth + left, rectHeight + top));

        circleRadius = Math.min(viewRect.height() / 2f, viewRect.width() / 2f);

        // Example: with item padding 4, viewRect (4,4)-(96,76) gives imageRect (6,6)-(94,74).
        imageRect.set(
                viewRect.left + (this.getItemBorderPadding() / 2f),
                viewRect.top + (this.getItemBorderPadding() / 2f),
                viewRect.right - (this.getItemBorderPadding() / 2f),
                viewRect.bottom - (this.getItemBorderPadding() / 2f)
        );

        // With no border the factor is 1, so scaledRadius equals radius.
        float border = this.getBorderWidth() > 0
                ? this.getItemBorderPadding() + this.getBorderWidth()
                : 0f;
        float diameter = Math.min(imageRect.height(), imageRect.width());

        scaledRadius = getRadius() * diameter / (diameter - border * 2f);

        updateShaderMatrix();
    }

    public final void updateShaderMatrix() {
        if (bitmap == null) {
            return;
        }
        // Resets to identity so that setScale below does not compound an earlier matrix.
        shaderMatrix.set(null);
        int bitmapHeight = bitmap.getHeight();
        float bitmapWidth = bitmap.getWidth();
        float dx;
        float dy = 0f;
        float scale;

        // Compares aspect ratios by cross-multiplying. Example: imageRect 88x68 and bitmap 200x100
        // give 13600 > 8800, so scale = 0.68, the scaled width is 136 and dx = (88 - 136) / 2 =
        // -24, cropping both sides equally.
        if (imageRect.height() * bitmapWidth > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / bitmapHeight;
            dx = (imageRect.width() - (bitmapWidth * scale)) * 0.5f;
        } else {
            scale = imageRect.width() / bitmapWidth;
            dy = (imageRect.height() - (bitmapHeight * scale)) * 0.5f;
            dx = 0f;
        }
        shaderMatrix.setScale(scale, scale);
        // Offsets are made whole by adding 0.5 and casting (dx -24 becomes (int) -23.5 = -23),
        // then moved to imageRect's top-left corner.
        shaderMatrix.postTranslate(
                (int) (dx + 0.5f) + imageRect.left,
                (int) (dy + 0.5f) + imageRect.top
        );
        shaderDirty = true;
    }

    public final void updateBitmap() {
        Drawable drawable = getDrawable();
        Bitmap newBitmap;
        if (drawable != null) {
            // A BitmapDrawable's own bitmap is used directly, without rendering.
            if (drawable instanceof BitmapDrawable) {
                newBitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                try {
                    if (drawable instanceof ColorDrawable) {
                        // A ColorDrawable reports no intrinsic size, so a 2x2 bitmap is filled
                        // with its colour instead.
                        newBitmap = Bitmap.createBitmap(2, 2, defaultBitmapConfig);
                    } else {
                        // Other drawables are rendered at their intrinsic size. createBitmap
                        // throws for non-positive sizes, and the catch below turns that into no
                        // bitmap.
                        newBitmap = Bitmap.createBitmap(
                                drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                                defaultBitmapConfig
                        );
                    }
                    Canvas canvas = new Canvas(newBitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                    newBitmap = null;
                }
            }
        } else {
            newBitmap = null;
        }
        bitmap = newBitmap;

        // Only a mutable bitmap gets a canvas. Otherwise invalidateDrawable cannot refresh the
        // cached pixels.
        if (bitmap != null && bitmap.isMutable()) {
            bitmapCanvas = new Canvas(bitmap);
        } else {
            bitmapCanvas = null;
        }

        if (!initialized) {
            return;
        }

        if (bitmap != null) {
            updateShaderMatrix();
        } else {
            // Drops the shader of the previous bitmap.
            imagePaint.setShader(null);
        }
    }

    /**
     * Draws the background, the bitmap and the border as rounded rectangles.
     *
     * @param canvas - where the background, the bitmap and the border are drawn
     */
    @Override
    @SuppressLint("CanvasSize")
    public void onDraw(Canvas canvas) {
        // The background uses imageRect and the plain radius, not the border's scaledRadius.
        if (backgroundColor != Color.TRANSPARENT) {
            canvas.drawRoundRect(
                    imageRect.left, imageRect.top, imageRect.right, imageRect.bottom,
                    getRadius(), getRadius(), fillPaint
            );
        }

        if (bitmap != null) {
            // The flag is cleared only when a canvas exists to draw into.
            if (drawableDirty && bitmapCanvas != null) {
                drawableDirty = false;
                Drawable drawable = getDrawable();

                drawable.setBounds(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight());
                drawable.draw(bitmapCanvas);
            }
            if (shaderDirty) {
                shaderDirty = false;
                // CLAMP extends the edge pixels wherever the matrix leaves parts of imageRect
                // uncovered.
                BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                bitmapShader.setLocalMatrix(shaderMatrix);
                imagePaint.setShader(bitmapShader);
            }

            // The image sits inside imageRect, inset by totalBorderOffset on each side.
            canvas.drawRoundRect(
                    imageRect.left + totalBorderOffset, imageRect.top + totalBorderOffset,
                    imageRect.right - totalBorderOffset, imageRect.bottom - totalBorderOffset,
                    getRadius(), getRadius(), imagePaint
            );
        }

        if (borderWidth > 0) {
            // The stroke is centred on viewRect's edge, so half of its width falls in the border
            // band outside viewRect.
            canvas.drawRoundRect(
                    viewRect.left,
                    viewRect.top,
                    viewRect.right,
                    viewRect.bottom,
                    scaledRadius,
                    scaledRadius,
                    borderPaint
            );
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Each image setter lets the superclass store the drawable first, then rebuilds the bitmap
        // from getDrawable.
        updateBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBitmap();
    }

    public final class CircleOutlineProvider extends ViewOutlineProvider {
        @Override
        public final void getOutline(View view, Outline outline) {
            if (CircleImageView.shouldUseBackgroundOutline(CircleImageView.this)) {
                ViewOutlineProvider.BACKGROUND.getOutline(view, outline);
            } else {
                Rect rect = new Rect();
                CircleImageView.getViewRect(CircleImageView.this).roundOut(rect);
                // Radius is half the rounded rect's width. Example: viewRect (4,4)-(96,76) rounds
                // to a 92-wide Rect, giving radius 46.
                outline.setRoundRect(rect, rect.width() / 2f);
            }
        }
    }
}
