/*
 * Draws one to three straight connector lines from the top edge of the view to its bottom edge.
 * setLineStyle stores a style number and a string of per-line flags, and the next onDraw reads
 * both. The style picks how many lines there are and their end x-coordinates, as fractions of the
 * width. For each line, a flag character "1" gives a dashed line, drawn with the reused path and
 * dashed paint; any other character gives a solid line with the plain paint. Every constructor
 * runs init, which gives both paints the same colour and stroke width.
 */
package com.galrifen.menu.home.topo

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.util.AttributeSet
import android.view.View

import com.normerel.mobile.meshsystem.R
import com.galrifen.data.ConstantClass

class StatusLineView : View {
    private val mPaint = Paint()
    private val mPaintWiFi: Paint = Paint()
    private val mPathWiFi = Path()
    /**
     * Only a starting value: init replaces it with the colour resource before either paint is set.
     */
    private var mColor = Color.BLUE
    private val mStrokeWidth = 8f
    /**
     * Half of the 8f stroke, so 4f; onDraw moves every x-coordinate left by this amount.
     */
    private val mHalfSWidth = mStrokeWidth / 2
    /**
     * With these defaults, a view whose style is never set draws one dashed vertical line at the
     * centre.
     */
    private var mStyle = 1
    private var mLineType = "1"

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {

        // getColor(int, Theme) exists only from API 23 (M), so older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            mColor = resources.getColor(R.color.colorBlue, null)
        else
            mColor = resources.getColor(R.color.colorBlue)

        mPaintWiFi.isAntiAlias = true
        mPaintWiFi.style = Paint.Style.STROKE
        // Dashes 15px long with 15px gaps, starting at phase 0.
        mPaintWiFi.pathEffect = DashPathEffect(floatArrayOf(15.0f, 15.0f), 0f)
        mPaintWiFi.color = mColor
        mPaintWiFi.strokeWidth = mStrokeWidth

        mPaint.color = mColor
        mPaint.strokeWidth = mStrokeWidth
    }

    /**
     * The values take effect at the next onDraw; this method does not invalidate the view itself.
     */
    fun setLineStyle(lineStyle: Int, lineType: String) {
        mStyle = lineStyle
        mLineType = lineType
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        ConstantClass.printForLog(javaClass,
                "StatusLineView onDraw nStyle=" + mStyle + ",mHalfSWidth=" + mHalfSWidth
                        + ",width=" + width)
        // A style outside 1 to 5 matches no branch, so nothing is drawn.
        when (mStyle) {
            1 -> {
                // Width is divided as an Int before the float is subtracted: width 400 gives 196,
                // and 401 also gives 196.
                val startX = width / 2 - mHalfSWidth
                // Unlike the other styles, this compares the whole string, so "10" gives a solid
                // line.
                if (mLineType == "1") {
                    // The path is shared, so it is reset each time; otherwise earlier segments
                    // would be drawn again with the new one.
                    mPathWiFi.reset()
                    mPathWiFi.moveTo(startX, 0f)
                    mPathWiFi.lineTo(startX, height.toFloat())
                    canvas.drawPath(mPathWiFi, mPaintWiFi)
                } else {
                    canvas.drawLine(startX, 0f, startX, height.toFloat(), mPaint)
                }
            }
            // Two lines fan out from the top centre to the quarter and three-quarter points;
            // mLineType needs at least two characters, or substring throws.
            2 -> {
                var startX = width / 2 - mHalfSWidth
                // For width 400, this gives 100 - 4 = 96, and the second line below ends at 300 -
                // 4 = 296.
                var stopX = width / 4 - mHalfSWidth
                if (mLineType.substring(0, 1) == "1") {
                    mPathWiFi.reset()
                    mPathWiFi.moveTo(startX, 0f)
                    mPathWiFi.lineTo(stopX, height.toFloat())
                    canvas.drawPath(mPathWiFi, mPaintWiFi)
                } else {
                    canvas.drawLine(startX, 0f, stopX, height.toFloat(), mPaint)
                }
                startX = width / 2 - mHalfSWidth
                stopX = width / 4 * 3 - mHalfSWidth
                if (mLineType.substring(1, 2) == "1") {
                    mPathWiFi.reset()
                    mPathWiFi.moveTo(startX, 0f)
                    mPathWiFi.lineTo(stopX, height.toFloat())
                    canvas.drawPath(mPathWiFi, mPaintWiFi)
                } else {
                    canvas.drawLine(startX, 0f, stopX, height.toFloat(), mPaint)
                }
            }
            // Three lines from the top centre: to the left sixth, straight down, and to the right
            // sixth; mLineType needs at least three characters.
            3 -> {
                var startX = width / 2 - mHalfSWidth
                // For width 400, 400/6 is 66 in Int division, giving 62; the right line ends at
                // 66*5 - 4 = 326, not at five-sixths of 400 (333.3) minus 4.
                var stopX = width / 6 - mHalfSWidth
                if (mLineType.substring(0, 1) == "1") {
                    mPathWiFi.reset()
                    mPathWiFi.moveTo(startX, 0f)
                    mPathWiFi.lineTo(stopX, height.toFloat())
                    canvas.drawPath(mPathWiFi, mPaintWiFi)
                } else {
                    canvas.drawLine(startX, 0f, stopX, height.toFloat(), mPaint)
                }
                startX = width / 2 - mHalfSWidth
                // The middle line has the same x at both ends, so it is vertical.
                stopX = startX
                if (mLineType.substring(1, 2) == "1") {
                    mPathWiFi.reset()
                    mPathWiFi.moveTo(startX, 0f)
                    mPathWiFi.lineTo(stopX, height.toFloat())
                    canvas.drawPath(mPathWiFi, mPaintWiFi)
                } else {
                    canvas.drawLine(startX, 0f, stopX, height.toFloat(), mPaint)
                }
                startX = width / 2 - mHalfSWidth
                stopX = width / 6 * 5 - mHalfSWidth
                if (mLineType.substring(2, 3) == "1") {
                    mPathWiFi.reset()
                    mPathWiFi.moveTo(startX, 0f)
                    mPathWiFi.lineTo(stopX, height.toFloat())
                    canvas.drawPath(mPathWiFi, mPaintWiFi)
                } else {
                    canvas.drawLine(startX, 0f, stopX, height.toFloat(), mPaint)
                }
            }
            // One vertical line at the quarter point (96 for width 400), set by the first flag
            // character.
            4 -> {
                val startX = width / 4 - mHalfSWidth
                if (mLineType.substring(0, 1) == "1") {
                    mPathWiFi.reset()
                    mPathWiFi.moveTo(startX, 0f)
                    mPathWiFi.lineTo(startX, height.toFloat())
                    canvas.drawPath(mPathWiFi, mPaintWiFi)
                } else {
                    canvas.drawLine(startX, 0f, startX, height.toFloat(), mPaint)
                }
            }
            5 -> {
                // One vertical line at the three-quarter point (296 for width 400).
                val startX = width / 4 * 3 - mHalfSWidth
                if (mLineType.substring(0, 1) == "1") {
                    mPathWiFi.reset()
                    mPathWiFi.moveTo(startX, 0f)
                    mPathWiFi.lineTo(startX, height.toFloat())
                    canvas.drawPath(mPathWiFi, mPaintWiFi)
                } else {
                    canvas.drawLine(startX, 0f, startX, height.toFloat(), mPaint)
                }
            }
        }
    }
}
