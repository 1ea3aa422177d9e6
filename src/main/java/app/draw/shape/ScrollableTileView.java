/*
 * A custom View that shows a TiledContent page, panning it by drag and flinging it through a
 * Scroller. Touch events change scrollX and scrollY through scrollTo, which clamps them against
 * maxScrollX and maxScrollY. updateScrollRange recomputes those limits whenever the view size,
 * content or density changes. onDraw builds a matrix from the scroll offset, or centers content
 * smaller than the view. It then paints the page background chosen by the runtime type of
 * content.background, and draws the base, middle and top layers in that order; with no content it
 * draws only a fixed text.
 */
package app.draw.shape;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import app.keygen.SequenceId;
import app.slide.ImagePart;
import app.text.measure.UnitConverter;
import app.style.ColorRange;
import app.style.ColorValue;
import app.style.ColorWrapper;
import app.style.EmptyElement;
import app.style.GradientElement;
import app.style.PairValue;
import app.style.PlaceholderElement;
import app.style.RadialFill;
import app.style.RangeValue;
import app.style.ValueBase;
import document.enums.ShapeKind;
import document.enums.PatternType;
import app.resources.ResourceLoader;

public class ScrollableTileView extends View {

	/**
	 * Drives fling animation; computeScroll polls it each frame.
	 */
	public Scroller scroller;
	/**
	 * Obtained on the first touch event of a gesture, recycled and set to null on ACTION_UP.
	 */
	public VelocityTracker velocityTracker;

	public UnitConverter graphicsContext;
	/**
	 * Reused every frame; onDraw resets it before building the translation.
	 */
	public Matrix drawMatrix;

	public TiledContent content;

	public Paint loadingPaint, debugPaint;

	/**
	 * Largest scroll offsets allowed; zero when the content fits the view on that axis, which
	 * onDraw takes as the cue to center.
	 */
	public int maxScrollX, maxScrollY;

	public ScrollableTileView(Context context, AttributeSet attrs) {
		super(context, attrs);

		scroller = new Scroller(context);
		graphicsContext = new UnitConverter(this);
		drawMatrix = new Matrix();

		maxScrollX = maxScrollY = 0;

		loadingPaint = new Paint();

		debugPaint = new Paint();
	}

	// keeps the scroll position inside the scrollable range
	public final void clampScroll() {
		// The upper check runs first so that with a range of zero the value becomes -1 and the
		// lower check pulls it back to 0; otherwise valid offsets run from 0 to max - 1.
		if (scrollX >= maxScrollX)
			scrollX = maxScrollX - 1;
		if (scrollX < 0)
			scrollX = 0;
		if (scrollY >= maxScrollY)
			scrollY = maxScrollY - 1;
		if (scrollY < 0)
			scrollY = 0;
	}

	public void setDensity(double ratio) {
		graphicsContext.spacing.cache.clear();
		// The converter keeps a quarter of the dpi as its scale.
		graphicsContext.scale = (int) (graphicsContext.context.getResources()
				.getDisplayMetrics().densityDpi * ratio * 0.25);
		// Example: densityDpi 480 and ratio 1.0 give a scale of 120. Layers and bounds are rebuilt
		// only when content is set; updateScrollRange itself zeroes the limits for null content.
		if (content != null) {
			content.baseLayer.refresh();
			content.midLayer.refresh();
			content.topLayer.refresh();
			content.updateBounds();
		}
		updateScrollRange();
		invalidate();
	}

	@Override
	public int computeHorizontalScrollOffset() {
		return scrollX;
	}

	@Override
	public int computeHorizontalScrollRange() {
		return maxScrollX;
	}

	@Override
	public void computeScroll() {
		// Called by the framework while drawing; while the fling runs, each call moves to the
		// scroller's current point and posts another invalidate, so frames continue until the
		// animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public int computeVerticalScrollOffset() {
		return scrollY;
	}

	@Override
	public int computeVerticalScrollRange() {
		return maxScrollY;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (content != null) {
			drawMatrix.reset();
			// preTranslate makes the scroll or centering offset apply first and this view-origin
			// shift last, so a content point is moved by the offset, then by getLeft and getTop.
			drawMatrix.postTranslate(getLeft(), getTop());
			int translateX = -scrollX;
			int translateY = -scrollY;
			// content smaller than the view is centered
			if (maxScrollX == 0) { 
				// Example: a view 1080 wide and content 800 wide give translateX = 140; content
				// wider than the view keeps -scrollX.
				translateX = (getWidth() - content.getPixelWidth()) / 2;
			}
			if (maxScrollY == 0) {
				translateY = (getHeight() - content.getPixelHeight()) / 2;
			}
			drawMatrix.preTranslate(translateX, translateY);
			canvas.save();
			Matrix matrix = canvas.getMatrix();
			// preConcat applies drawMatrix before the canvas's existing transform; the outer save
			// is undone by the final restore after the three layers.
			matrix.preConcat(drawMatrix);
			canvas.setMatrix(matrix);
			TiledContent content = this.content;
			// page background
			canvas.save();
			ValueBase background = content.background;
			if (background != null) {
				// Page size from properties 2202 and 2203 in converted units; it is the target
				// size for scaled images and gradients.
				float width = content.topLayer.host.toEmu(content.owner
						.getTableProperties().getIntProperty2202());
				float height = content.topLayer.host.toEmu(content.owner
						.getTableProperties().getIntProperty2203());
				if (background instanceof EmptyElement) {
				} else if (background instanceof ColorWrapper) {
					// The clip keeps drawColor inside the page bounds and is undone by the restore
					// after the background block.
					canvas.clipRect(content.bounds);
					ColorValue colorWrapper = ((ColorWrapper) background).color;
					// AUTO falls back to content.backgroundColor; DEFAULT paints nothing.
					if (colorWrapper.sameAs(ColorValue.AUTO)) {
						colorWrapper = content.backgroundColor;
						canvas.drawColor(colorWrapper.toColor(content.topLayer.context
								.getColorResolver()));
					} else if (colorWrapper.sameAs(ColorValue.DEFAULT)) {

					} else {
						canvas.drawColor(colorWrapper
								.toColor(content.topLayer.context.getColorResolver()));
					}
				} else if (background instanceof RangeValue) {
					RangeValue image = (RangeValue) background;
					SequenceId id = image.context;
					ImagePart part = content.owner.getImagePart(id);
					if (part != null) {
						Bitmap decodeStream = null;
						// A locked image is loaded at its own size and tiled with REPEAT on both
						// axes; otherwise it is loaded scaled to the page size and drawn into
						// bounds.
						if (image.locked) {
							decodeStream = content.topLayer.host.spacing.loadBitmap(part, id);
						} else {
							decodeStream = content.topLayer.host.spacing.loadScaledBitmap(part,
									id,
									(int) width, (int) height);
						}
						if (decodeStream != null) {
							if (!image.locked) {
								content.paint.setShader(new BitmapShader(decodeStream,
										TileMode.REPEAT, TileMode.MIRROR));
								canvas.drawBitmap(decodeStream, content.bounds, content.bounds,
										content.paint);
							} else {
								content.paint.setColor(Color.WHITE);
								content.paint.setStyle(Style.FILL);
								content.paint.setShader(new BitmapShader(decodeStream,
										TileMode.REPEAT, TileMode.REPEAT));
								canvas.drawRect(content.bounds, content.paint);
							}
						}

					}
				} else if (background instanceof PlaceholderElement) {

				} else if (background instanceof PairValue) {
					if (GradientElement.class.isInstance(background)) {
						GradientElement gradientFill = (GradientElement) background;
						Shader shader = GradientBuilder
								.linearGradient(gradientFill,
										content.topLayer.context
												.getColorResolver(), height,
										width, content.backgroundColor);
						content.paint.setShader(shader);
						canvas.drawRect(content.bounds, content.paint);
					} else if (RadialFill.class.isInstance(background)) {
						RadialFill radialFill = (RadialFill) background;
						ShapeKind eType = (ShapeKind) radialFill.color.value;
						switch (eType) {
						case Circle:
							Shader shader = GradientBuilder
									.radialGradient(radialFill,
											content.topLayer.context
													.getColorResolver(), height,
											width, content.backgroundColor);
							content.paint.setShader(shader);
							canvas.drawRect(content.bounds, content.paint);
							break;
						case Rectangle:
						case Shape:
							// clipPaint is made once and reused on later frames.
							if (content.clipPaint == null) {
								content.clipPaint = new Paint();
							}
							content.clipShaders.buildGradients(radialFill,
									content.topLayer.context
											.getColorResolver(), height,
									width, content.backgroundColor);
							// each of the four clip paths is filled with its own shader
							if (content.clipShaders.shaders != null
									&& content.clipShaders.shaders.length > 0
									&& content.clipShaders.paths != null
									&& content.clipShaders.paths.length > 0) {
								// The loop reads indices 0 to 3, so buildGradients must leave at
								// least four paths and four shaders; the checks above only ensure
								// the arrays exist and are non-empty.
								for (int i = 0; i < 4; i++) {
									// Each save and restore pair confines the clip to one path.
									canvas.save();
									canvas.clipPath(content.clipShaders.paths[i]);
									content.clipPaint.setShader(content.clipShaders.shaders[i]);
									canvas.drawRect(content.bounds, content.clipPaint);
									canvas.restore();
								}

							}
							break;
						default:
							break;
						}
					}
				} else if (background instanceof ColorRange) {
					ColorRange table = (ColorRange) background;
					ColorValue endColor = table.end;
					ColorValue startColor = table.start;
					PatternType pattern = table.axis;
					// The start and end colors become a color-matrix filter that recolors the
					// pattern bitmap.
					float[] values = GradientBuilder.blendColorMatrix(
							startColor.toColor(content.topLayer.context
									.getColorResolver()),
							endColor.toColor(content.topLayer.context
									.getColorResolver()));
					Bitmap bitmap = null;
					// The stream is closed by try-with-resources; an IOException is dropped and
					// leaves bitmap null, so no pattern is drawn.
					try (InputStream is = ResourceLoader.openResource(pattern.fileName)) {
						bitmap = BitmapFactory.decodeStream(is);
					} catch (IOException e) {
					}
					if (bitmap != null) {
						ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(
								values);
						// The filter and shader are set on the shared content.paint, and nothing
						// here resets them, so they stay on it for later draws with that paint.
						content.paint.setColorFilter(cmcf);
						content.paint.setShader(new BitmapShader(bitmap, TileMode.REPEAT,
								TileMode.REPEAT));
						canvas.drawRect(content.bounds, content.paint);
					}
				}
			}
			canvas.restore();

			canvas.save();
			// Each layer draws between its own save and restore so transforms or clips it sets do
			// not reach the next; later layers paint over earlier ones.
			content.baseLayer.draw(canvas);
			canvas.restore();
			canvas.save();
			content.midLayer.draw(canvas);
			canvas.restore();
			canvas.save();
			content.topLayer.draw(canvas);
			canvas.restore();
			canvas.restore();
		} else {
			// Without content only this text is drawn, at a fixed point in view coordinates.
			canvas.drawText("正在加载", 100, 100, loadingPaint);
		}
		// Reset first so settings from the previous frame do not carry over.
		debugPaint.reset();
		debugPaint.setAntiAlias(true);
		debugPaint.setColor(Color.RED);
		debugPaint.setTextSize(22);
		int textHeight = (int) debugPaint.getTextSize();
		// Three lines stacked at the top left, baselines one text size apart: 22, 44 and 66 with
		// size 22.
		canvas.drawText("                        ", 0, textHeight, debugPaint);
		canvas.drawText("                  ", 0,  textHeight + debugPaint.getTextSize(), debugPaint);
		canvas.drawText("                    ", 0, textHeight + debugPaint.getTextSize() * 2, debugPaint);

		debugPaint.setTextAlign(Align.CENTER);
		debugPaint.setColor(Color.RED);
		debugPaint.setAlpha(127);
		debugPaint.setTextSize(26);
		// Centered on the view's middle at half alpha.
		canvas.drawText("               ",
				getLeft() + getWidth() / 2, getTop() + getHeight() / 2,
				debugPaint);
		debugPaint.setTextAlign(Align.RIGHT);
		debugPaint.setColor(Color.BLACK);
		debugPaint.setTextSize(22);
		// Right-aligned at getRight, baseline one text size above getBottom.
		canvas.drawText("                         ", getRight(),
				getBottom() - (int) debugPaint.getTextSize(),
				debugPaint);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Created lazily on the first event of a gesture; every event, including the one that ends
		// it, is added before the action is handled.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any running fling so the content stays under the finger.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastTouchX = x;
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Delta is previous minus current, so a finger moving 30 px left gives deltaX = 30 and
			// the view scrolls right, making the content follow the finger.
			int deltaX = (int) (lastTouchX - x);
			int deltaY = (int) (lastTouchY - y);
			lastTouchX = x;
			lastTouchY = y;
			scrollBy(deltaX, deltaY);
			break;
		case MotionEvent.ACTION_UP:
			// Units of 1000 give velocity in pixels per second.
			velocityTracker.computeCurrentVelocity(1000);
			int xVelocity = (int) velocityTracker.getXVelocity();
			int yVelocity = (int) velocityTracker.getYVelocity();
			if ((Math.abs(xVelocity) > ViewConfiguration
					.getMinimumFlingVelocity())
					|| (Math.abs(yVelocity) > ViewConfiguration
							.getMinimumFlingVelocity())) {
				// Velocities are negated for the same reason as the drag delta; fling bounds run 0
				// to maxScrollX and maxScrollY, and scrollTo clamps each step to max - 1.
				scroller.fling(scrollX, scrollY, -xVelocity, -yVelocity, 0,
						maxScrollX, 0, maxScrollY);
				invalidate();
			}

			// Released after every ACTION_UP, fling or not; the next ACTION_DOWN obtains a new
			// tracker.
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	public void scrollBy(int dx, int dy) {
		// Works on this class's own scrollX and scrollY fields, not on the View's scroll state.
		scrollTo(scrollX + dx, scrollY + dy);
	}

	@Override
	public void scrollTo(int x, int y) {
		int oldX = scrollX;
		int oldY = scrollY;
		scrollX = x;
		scrollY = y;
		// Clamping comes before the comparison, so a request past the range that lands on the same
		// clamped spot causes no redraw.
		clampScroll();
		if (scrollX != oldX || scrollY != oldY) {
			Log.i("DocViewer", scrollX + "" + scrollY);
			postInvalidate();
		}
	}

	/**
	 * Scroll offsets in pixels, kept by this class instead of View's own fields; clampScroll keeps
	 * them in range.
	 */
	public int scrollX, scrollY;
	/**
	 * Last touch position, used to turn each ACTION_MOVE into a delta.
	 */
	public float lastTouchX, lastTouchY;

	public final void updateScrollRange() {
		if (content == null) {
			maxScrollX = maxScrollY = 0;
		} else {
			// Example: content 2000 px wide in a 1080 px view gives maxScrollX 920; content 800 px
			// wide gives a negative value that is raised to 0.
			maxScrollX = content.getPixelWidth() - getWidth();
			maxScrollY = content.getPixelHeight() - getHeight();
			if (maxScrollX < 0) {
				maxScrollX = 0;
			}
			if (maxScrollY < 0) {
				maxScrollY = 0;
			}
		}
		// Runs after the limits change so a smaller range does not leave the offset outside it.
		clampScroll();
	}

	public UnitConverter getGraphicsContext() {
		return graphicsContext;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The range depends on getWidth and getHeight, so it is rebuilt on every resize.
		updateScrollRange();
	}

	public void setContentView(TiledContent content) {
		// Null is allowed: the limits drop to zero and onDraw shows the fixed text.
		this.content = content;
		updateScrollRange();
		invalidate();
	}
}
