/*
 * A numeric code entry view: a hidden EditText sits under a row of equal-width TextView boxes, one
 * box per allowed digit. The view is the EditText's own TextWatcher. After each edit,
 * afterTextChanged redraws every box from the text and hands the first empty box to updateCursor,
 * which replaces the single shared ValueAnimator that blinks a "|" there. When the text reaches
 * maxLength, the blinking stops and the delegate receives the whole code. editText and
 * linearLayout are created in init and later dereferenced with !!, so init must finish before any
 * text change.
 */
package cn.ralvovex.bodyknows.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import cn.ralvovex.bodyknows.R

class VerificationCodeView : FrameLayout, TextWatcher {

    /**
     * Number of boxes and the EditText's length limit; only init assigns it, so the box count is
     * fixed once the view is built.
     */
    private var maxLength: Int = 6
    /**
     * Pixel size from getDimension; the cursor glyph uses this minus 2.
     */
    private var numberSize = 0f
    /**
     * Left margin in pixels before every box except the first; the default of 10 is raw pixels,
     * not dp.
     */
    private var numberSpacing = 0
    private var numberColor = 0
    private var cursorColor = 0
    /**
     * Null when the attribute is absent, which leaves the boxes without a background.
     */
    private var numberBackground: Drawable? = null
    private var numberFocusedBackground:Drawable? = null
    @Suppress("ImplicitNullableNothingType")
    private var animator: ValueAnimator?=null
    private var mContext: Context? = null


    interface IVerificationCodeView{
        fun onInputComplete(code:String?)
    }

    /**
     * While this is null, a completed code is not reported anywhere.
     */
    private var mDelegate:IVerificationCodeView?=null

    fun setDelegate(delegate:IVerificationCodeView?){
        this.mDelegate=delegate
    }

    /**
     * Every constructor takes an AttributeSet, which may be null, and runs init after super.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(context, attrs)
    }

    private var editText: EditText?=null

    private var linearLayout: LinearLayout? = null

    private fun init(context: Context, attrs: AttributeSet?) {
        mContext = context
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeView)
        maxLength = typedArray.getInt(R.styleable.VerificationCodeView_maxLength, 6)
        cursorColor = typedArray.getColor(R.styleable.VerificationCodeView_cursorColor, Color.BLUE)
        numberColor = typedArray.getColor(R.styleable.VerificationCodeView_numberColor, Color.WHITE)
        numberBackground = typedArray.getDrawable(R.styleable.VerificationCodeView_numberBackground)
        numberFocusedBackground = typedArray.getDrawable(R.styleable.VerificationCodeView_numberFocusedBackground)
        numberSpacing = typedArray.getDimensionPixelSize(R.styleable.VerificationCodeView_numberSpacing, 10)
        numberSize = typedArray.getDimension(R.styleable.VerificationCodeView_numberSize, 20f)
        typedArray.recycle()

        // Invisible input field that receives the typed digits; the boxes below only display them
        editText= EditText(context)

        editText!!.apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            isCursorVisible = false
            setTextSize(0f)
            // Capping the text at maxLength means afterTextChanged never sees more characters than
            // there are boxes.
            filters = arrayOf(InputFilter.LengthFilter(maxLength))
            background = null
            setTextIsSelectable(false)
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addTextChangedListener(this@VerificationCodeView)
            // The EditText is added first, so the box row is drawn above it.
            this@VerificationCodeView.addView(this)
        }

        linearLayout = LinearLayout(context)
        linearLayout!!.apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            orientation = LinearLayout.HORIZONTAL
            this@VerificationCodeView.addView(this@apply)
        }

        // With maxLength 6 and spacing 10, six weight-1 boxes share the width left after 50 px of
        // margins.
        for (i in 0 until maxLength) {
            val textView = TextView(context)
            textView.gravity = Gravity.CENTER
            val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.weight = 1f
            layoutParams.marginStart = if (i == 0) 0 else numberSpacing
            textView.layoutParams = layoutParams
            textView.background = numberBackground
            linearLayout!!.addView(textView)
        }

        // Needs maxLength of at least 1, because box 0 must exist for the cast in updateCursor.
        updateCursor(0)
    }

    // Shows a blinking "|" cursor in the box at the given index
    private fun updateCursor(index: Int) {
        // Stops the previous blink so that only one box animates; the colours of the old box are
        // restored by afterTextChanged, not here.
        if (animator!=null){
            animator!!.removeAllListeners()
            animator!!.cancel()
        }
        val selectedTextView = linearLayout!!.getChildAt(index) as TextView
        selectedTextView.background = numberFocusedBackground
        selectedTextView.text = "|"
        selectedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberSize - 2)
        val red = Color.red(cursorColor)
        val green = Color.green(cursorColor)
        val blue = Color.blue(cursorColor)
        // Alpha fades from 255 to 0 over 1000 ms and then jumps back, starting after 100 ms; at
        // the halfway point the value is 0.5, giving alpha 127.
        animator = ValueAnimator.ofFloat(1f, 0f)
        animator!!.duration = 1000
        animator!!.repeatCount = ValueAnimator.INFINITE
        animator!!.repeatMode = ValueAnimator.RESTART
        animator!!.startDelay = 100
        animator!!.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            // Only the RGB of cursorColor is kept; its own alpha is replaced on every frame.
            selectedTextView.setTextColor(Color.argb((value * 255).toInt(), red, green, blue))
        }
        animator!!.start()
    }

    override fun afterTextChanged(editable: Editable) {
        // With maxLength 6 and text "123", boxes 0 to 2 show digits, boxes 3 to 5 are empty, and
        // the cursor goes to box 3.
        val length = editable.length
        // Every box is reset to digit colour, size and background first, clearing any cursor
        // styling before the current text is drawn again.
        for (i in 0 until maxLength) {
            val textView = linearLayout!!.getChildAt(i) as TextView
            textView.background = numberBackground
            textView.setTextColor(numberColor)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberSize)
            textView.text = ""
            if (i < editable.length) {
                textView.text = editable[i].toString()
            }
        }
        // The cursor index is always below maxLength, so getChildAt finds a box.
        if (length < maxLength) {
            updateCursor(length)
        } else {
            // At full length no box holds the cursor, because the loop above already reset them
            // all.
            if (animator!=null)
                animator!!.removeAllListeners()
            if (animator!=null)
                animator!!.cancel()
            if (mDelegate!=null)
                // Fires on every edit that leaves the text at full length, not just the first one.
                mDelegate!!.onInputComplete(editText?.text.toString())
        }
    }

    // The blinking cursor stops with the view; the code dialogs are not shown again once closed.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Reattaching does not restart the blink; it returns only on the next text change.
        animator?.cancel()
    }

    /**
     * Unused; all redrawing happens in afterTextChanged.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

}
