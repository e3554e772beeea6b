/*
 * Plays an android.graphics.Movie inside an ImageView as a redraw loop. Each onDraw draws one
 * frame and, unless paused or hidden, schedules the next one with postInvalidateOnAnimation. The
 * playback position comes from SystemClock.uptimeMillis minus mMovieStart, wrapped by the movie
 * duration, and setPaused shifts mMovieStart so playback resumes where it stopped. onMeasure caps
 * the view to the movie size, and onLayout computes a uniform scale. The visibility callbacks set
 * mVisible, which stops the loop while the view is hidden and restarts it when it is shown.
 */
package org.bravivia.network.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Movie
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

class GifView : ImageView {

    private var mMovieResourceId = 0
    private var mMovie: Movie? = null
    private var mMovieStart: Long = 0
    private var mCurrentAnimationTime = 0
    private var mMeasureHeight = 0
    private var mMeasureWidth = 0
    private var mScale = 1.0f
    private var mLeft = 0f
    private var mTop = 0f
    @Volatile
    private var mPaused = false
    /**
     * Disables HW acceleration on the view.
     */

    private fun setViewAttributes() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        setViewAttributes()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mMovie != null) {
            // When playing, the view advances the clock, draws, and schedules the next frame. When
            // paused, it redraws the frame at mCurrentAnimationTime without scheduling, so the
            // loop waits for the next invalidate.
            if (!mPaused) {
                updateAnimationTime()
                drawMovieFrame(canvas)
                invalidateView()
            } else {
                drawMovieFrame(canvas)
            }
        }
    }

    private fun drawMovieFrame(canvas: Canvas) {
        // mMovie.setTime()returns false if the Gif doesn't change frame
        // with the given time.
        mMovie?.setTime(mCurrentAnimationTime)
        canvas.save()
        // Because the canvas is scaled, the offsets are divided by mScale to stay in view pixels.
        // For example, with mScale 2 and mLeft 10 the movie is drawn at 5, which lands at 10 px.
        canvas.scale(mScale, mScale)
        mMovie?.draw(canvas, mLeft / mScale, mTop / mScale)
        canvas.restore()
    }

    /**
     * Calculate current animation time
     */
    private fun updateAnimationTime() {
        val now = SystemClock.uptimeMillis()
        // A start time of 0 means no frame has been drawn yet, so the first frame sets it and
        // playback begins at 0.
        if (mMovieStart == 0L) { // first time
            mMovieStart = now
        }

        val dur = mMovie?.duration() ?: 0
        // A zero duration would make the % below divide by zero, so 2000 ms is used instead. For
        // example, with a duration of 1500 and 3700 ms elapsed, the time is 700.
        val duration = if (dur == 0) DEFAULT_MOVIEW_DURATION else dur
        mCurrentAnimationTime = ((now - mMovieStart) % duration).toInt()
    }

    /**
     * Invalidate view only if the view is visible.
     */
    private fun invalidateView() {
        // While the view is hidden no frame is scheduled. The visibility callbacks call this
        // again, which restarts the loop.
        if (mVisible) {
            postInvalidateOnAnimation()
        }
    }

    private var mVisible = true

    override fun onScreenStateChanged(screenState: Int) {
        super.onScreenStateChanged(screenState)
        mVisible = (screenState == SCREEN_STATE_ON)
        invalidateView()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        mVisible = (visibility == View.VISIBLE)
        invalidateView()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        mVisible = (visibility == View.VISIBLE)
        invalidateView()
    }

    fun setMovieResource(movieResId: Int) {
        this.mMovieResourceId = movieResId
        // The scale is not set here. requestLayout leads to onMeasure and onLayout, which compute
        // mScale for the new movie.
        mMovie = Movie.decodeStream(resources.openRawResource(mMovieResourceId))
        requestLayout()
    }

    fun setMovie(movie: Movie?) {
        this.mMovie = movie
        // This uses the view's current width and height, so it only matches the layout once the
        // view has been laid out.
        setScale()
        invalidate()
    }

    private fun setScale() {
        if (mMovie != null) {
            val scaleH = width.toFloat() / mMovie!!.width().toFloat()
            // The smaller ratio fits the whole movie inside the view while keeping its aspect. For
            // example, a 300x200 view and a 100x100 movie give min(2, 3) = 2.
            mScale = Math.min(height.toFloat() / mMovie!!.height().toFloat(), scaleH)
        }
    }

    fun setMovieTime(time: Int) {
        // While paused, this frame is shown. While playing, the next updateAnimationTime
        // overwrites it.
        this.mCurrentAnimationTime = time
        invalidate()
    }

    fun setPaused(paused: Boolean) {
        this.mPaused = paused
        if (!paused) {
            // Resuming back-dates the start by the frozen time, so playback continues from the
            // same frame. For example, paused at 700 gives a start of now - 700.
            mMovieStart = SystemClock.uptimeMillis() - mCurrentAnimationTime
        }
        invalidate()
    }

    fun isPaused() = mPaused

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (mMovie != null) {
            val scaleH = width.toFloat() / mMovie!!.width().toFloat()
            mScale = Math.min(height.toFloat() / mMovie!!.height().toFloat(), scaleH)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (mMovie != null) {
            var widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
            var widthSize = View.MeasureSpec.getSize(widthMeasureSpec)

            var heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
            var heightSize = View.MeasureSpec.getSize(heightMeasureSpec)

            // AT_MOST limits the size to the movie's own width and height. Other modes keep the
            // size given in the spec.
            if (widthMode == View.MeasureSpec.AT_MOST) {
                widthSize = Math.min(mMovie!!.width(), widthSize)
            }
            if (heightMode == View.MeasureSpec.AT_MOST) {
                heightSize = Math.min(mMovie!!.height(), heightSize)
            }
            mMeasureWidth = widthSize
            mMeasureHeight = heightSize
            setMeasuredDimension(widthSize, heightSize)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    companion object {

        // 2 seconds
        private const val DEFAULT_MOVIEW_DURATION = 2000
    }
}
