package hik.common.os.commonwidget.fragment.inner

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import hik.common.os.commonwidget.fragment.PromptDialog
import hik.common.os.commonwidget.type.DialogDismissType

import unnamed.FragmentUtils
import unnamed.R

/**
 * Dialog fragment that shows a message with an optional title, configured by [DialogBuilder].
 */
class PromptDialogInternal : PromptDialog() {
    /**
     * If this is null when the dialog is created, all configuration below is skipped and the views
     * keep their layout defaults.
     */
    var builder: DialogBuilder? = null

    override fun showDialog(fragmentManager: FragmentManager) {
        FragmentUtils.addFragmentSilently(this, fragmentManager, "PromptDialogInternal")
    }

    /**
     * Builder class for prompt dialog, which provides the client with APIs to set dialog
     * properties.
     */
    class DialogBuilder(context: Context) {
        /**
         * Title display mode: 0 text only, 1 icon only, 2 icon and text, 3 none.
         */
        var titleMode = 1

        /**
         * Button display mode: 0 single default button, 1 horizontal buttons, 2 vertical buttons.
         */
        var buttonMode = 0

        /**
         * dialog message
         */
        var message = ""

        /**
         * dialog title
         */
        var title = ""

        /**
         * default button text, which will be only shown when [buttonMode] is 0.
         */
        var defaultButtonText = ""

        /**
         * first button string, which will be only shown when [buttonMode] is 1.
         */
        var firstButtonText = ""

        /**
         * second button string, which will be only shown when [buttonMode] is 1.
         */
        var secondButtonText = ""

        /**
         * top button string, which will be only shown when [buttonMode] is 2.
         */
        var topButtonText = ""

        /**
         * bottom button string, which will be only shown when [buttonMode] is 2.
         */
        var bottomButtonText = ""

        /**
         * Click event listener for the default button.
         */
        var defaultListener: DialogInterface.OnClickListener? = null

        /**
         * Click event listener for the top button at the vertical menu mode.
         */
        var topListener: DialogInterface.OnClickListener? = null

        /**
         * Click event listener for the bottom button at the vertical menu mode.
         */
        var bottomListener: DialogInterface.OnClickListener? = null

        /**
         * click event listener for the close button.
         */
        var closeListener: DialogInterface.OnClickListener? = null

        /**
         * icon drawable at title bar
         */
        var iconDrawable: Drawable? = null

        /**
         * whether the dialog is cancelable or not. Default is true.
         */
        var cancelable = true

        /**
         * Whether the dialog is canceled when touched outside the window's bounds. Default is true.
         */
        var canceledOnTouchOutside = true

        /**
         * The callback will be called when dialog is cancelled.
         */
        var cancelListener: DialogInterface.OnCancelListener? = null

        /**
         * A user switchable boolean to decide whether to show a close button at the right top corner.
         */
        var showCloseButton = true

        /**
         * Type of dialog dismiss. @see @link [DialogDismissType]
         */
        var dismissType: DialogDismissType? = null

        /**
         * Message with styled format. Default is `null`.
         */
        var spannableMessage: SpannableStringBuilder? = null

        /**
         * Flag for if dialog message should be center displayed. Default set to false.
         */
        var centerMessage = false
    }

    /**
     * Create a button which can be used as dialog button.
     * @param isThemed            A flag indicating whether this button should use primary color or not.
     * @param text                Button text.
     * @param listener            An click event callback.
     * @param widthAndHeight      Size parameters for button.
     * @return  A created dialog button.
     */
    @SuppressLint("InflateParams")
    fun createButton(isThemed: Boolean, text: String, listener: DialogInterface.OnClickListener?,
                     widthAndHeight: LinearLayout.LayoutParams): Button =
        (requireActivity().layoutInflater.inflate(
            if (isThemed) R.layout.os_cw_btn_theme_bg else R.layout.os_cw_btn_gray_text, null) as Button).apply {
            // The click listener set here is replaced by any later setOnClickListener on the
            // returned button. Callers in onCreateDialog do exactly that.
            this.text = text
            // This does not dismiss. The dialog argument is read when the click happens.
            setOnClickListener { listener?.onClick(dialog, DialogInterface.BUTTON_NEUTRAL) }
            layoutParams = widthAndHeight
        }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView = requireActivity().layoutInflater.inflate(R.layout.os_cw_prompt_dialog, null)
        val dialog = Dialog(requireActivity(), R.style.os_cw_prompt_dialog)
        // ======================= Initialize Start =======================
        val backgroundDrawable = ColorDrawable(Color.TRANSPARENT)
        dialog.window?.setBackgroundDrawable(backgroundDrawable)
        // This must run before setContentView, because Android throws if a window feature is
        // requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(contentView)
        builder?.run {
            dialog.setCancelable(cancelable)
            // Unlike MessageBoxInternal, touch-outside cancellation has its own flag here,
            // which takes effect only while cancelable is set.
            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside)
            dialog.setOnCancelListener { cancelListener?.onCancel(it); it.dismiss() }
            // Back does not go through cancel(); onBackKey calls cancelListener itself. Because of
            // that, the cancel listener above is not reached by back.
            dialog.setOnKeyListener { dialog, keyCode, event -> onBackKey(this, dialog, keyCode, event) }
        }
        val defaultBtn = contentView.findViewById<Button>(R.id.dftBtn)
        val horizontalBtnLayout = contentView.findViewById<LinearLayout>(R.id.horizontalBtnLayout)
        val verticalBtnLayout = contentView.findViewById<LinearLayout>(R.id.verticalBtnLayout)
        val message_tv = contentView.findViewById<TextView>(R.id.contentTv)
        val iv_right_title = contentView.findViewById<ImageView>(R.id.titleIv)
        val tv_title = contentView.findViewById<TextView>(R.id.titleTv)
        val closeImageView = contentView.findViewById<ImageView>(R.id.closeIv)
        val iv_bottom_close = contentView.findViewById<FrameLayout>(R.id.bottomCloseLayout)
        val iv_bottom_close_icon = contentView.findViewById<ImageView>(R.id.bottomCloseIv)

        builder?.run {
            // This is applied first. A non-null dismissType below overrides it. A null dismissType
            // keeps this result and leaves the bottom close layout as laid out.
            if (showCloseButton) {
                closeImageView.visibility = View.VISIBLE
            } else {
                closeImageView.visibility = View.GONE
            }
            when (dismissType) {
                DialogDismissType.NONE -> {
                    closeImageView.visibility = View.GONE
                    iv_bottom_close.visibility = View.GONE
                }
                DialogDismissType.RIGHT_TOP -> {
                    closeImageView.visibility = View.VISIBLE
                    iv_bottom_close.visibility = View.GONE
                }
                DialogDismissType.BOTTOM -> {
                    closeImageView.visibility = View.GONE
                    iv_bottom_close.visibility = View.VISIBLE
                }
                else -> {
                }
            }
            // The handlers are attached even when their views are hidden. Both dismiss first and
            // then notify closeListener.
            closeImageView.setOnClickListener { onCloseClick(this@PromptDialogInternal, this, it) }
            iv_bottom_close_icon.setOnClickListener { onBottomCloseClick(this@PromptDialogInternal, this, it) }
            // Configure button(s) of dialog according to buttonMode.
            when (buttonMode) {
                // A buttonMode outside 0 to 2 leaves every button container as laid out, with no
                // buttons added.
                0 -> {
                    defaultBtn.visibility = View.VISIBLE
                    verticalBtnLayout.visibility = View.GONE
                    horizontalBtnLayout.visibility = View.GONE
                    defaultBtn.text = defaultButtonText
                    defaultBtn.setOnClickListener { onDefaultClick(this, this@PromptDialogInternal, it) }
                }
                1 -> {
                    defaultBtn.visibility = View.GONE
                    verticalBtnLayout.visibility = View.GONE
                    horizontalBtnLayout.visibility = View.VISIBLE
                    // Width 0 with weight 1 splits the row equally. A 5dp margin on each inner
                    // side gives a 10dp gap between the two buttons.
                    var btnLayoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
                    btnLayoutParams.weight = 1f
                    btnLayoutParams.marginEnd = FragmentUtils.dpToPx(contentView.context, 5f)
                    createButton(false, firstButtonText, null, btnLayoutParams)
                            .let { firstBtn ->
                                firstBtn.setOnClickListener { onFirstButtonClick(this, this@PromptDialogInternal, it) }
                                horizontalBtnLayout.addView(firstBtn)
                            }
                    btnLayoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
                    btnLayoutParams.weight = 1f
                    btnLayoutParams.marginStart = FragmentUtils.dpToPx(contentView.context, 5f)
                    createButton(true, secondButtonText, null, btnLayoutParams)
                            .let { sencondBtn ->
                                sencondBtn.setOnClickListener { onSecondButtonClick(this, this@PromptDialogInternal, it) }
                                horizontalBtnLayout.addView(sencondBtn)
                            }
                }
                2 -> {
                    defaultBtn.visibility = View.GONE
                    verticalBtnLayout.visibility = View.VISIBLE
                    horizontalBtnLayout.visibility = View.GONE
                    // Each button is full width and 44dp high. The top button's 8dp bottom margin
                    // plus the bottom button's 8dp top margin leave 16dp between them.
                    var btnLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FragmentUtils.dpToPx(contentView.context, 44f))
                    btnLayoutParams.bottomMargin = FragmentUtils.dpToPx(contentView.context, 8f)
                    // The topListener passed here is replaced by the handler set next, which calls
                    // the same listener.
                    createButton(true, topButtonText, topListener, btnLayoutParams)
                            .let { topBtn ->
                                topBtn.setOnClickListener { onVerticalTopClick(this, this@PromptDialogInternal, it) }
                                verticalBtnLayout.addView(topBtn)
                            }
                    btnLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FragmentUtils.dpToPx(contentView.context, 44f))
                    btnLayoutParams.topMargin = FragmentUtils.dpToPx(contentView.context, 8f)
                    createButton(false, bottomButtonText, bottomListener, btnLayoutParams)
                            .let { bottomBtn ->
                                bottomBtn.setOnClickListener { onVerticalBottomClick(this, this@PromptDialogInternal, it) }
                                verticalBtnLayout.addView(bottomBtn)
                            }
                }
            }
            // Configure a title for dialog if required.
            when (titleMode) {
                // Mode 1 hides only the text, and mode 2 does not touch the icon view. In both
                // modes the icon's visibility comes from the layout.
                0 -> {
                    iv_right_title.visibility = View.GONE
                    tv_title.visibility = View.VISIBLE
                    tv_title.text = title
                }
                1 -> tv_title.visibility = View.GONE
                2 -> {
                    tv_title.visibility = View.VISIBLE
                    tv_title.text = title
                }
                3 -> {
                    iv_right_title.visibility = View.GONE
                    tv_title.visibility = View.GONE
                }
            }
            // Set icon resource to title bar in dialog only when it's required to show the icon.
            if (iv_right_title.visibility == View.VISIBLE) {
                // This check runs after the title mode, so modes 0 and 3 skip the icon. A null
                // drawable keeps whatever image the layout has.
                iconDrawable?.let { drawable -> iv_right_title.setImageDrawable(drawable) }
            }
            // Set dialog message.
            spannableMessage?.let { spannable ->
                message_tv.text = spannable
                // LinkMovementMethod lets clickable spans in the message react to taps. When a
                // spannable message is set, the plain message is ignored.
                message_tv.movementMethod = LinkMovementMethod.getInstance()
                // A transparent highlight avoids a colored flash behind a tapped link.
                message_tv.highlightColor = ContextCompat.getColor(message_tv.context, android.R.color.transparent)
                // Only the spannable path sets the text color. A plain message keeps the layout's
                // color.
                message_tv.setTextColor(ContextCompat.getColor(message_tv.context, R.color.os_theme_text_common))
            } ?: run {
                message_tv.text = message
                // This lets a long plain message scroll inside the text view.
                message_tv.movementMethod = ScrollingMovementMethod.getInstance()
            }
            if (centerMessage) {
                // Gravity is set only when the flag is true. False keeps the layout's gravity, and
                // a later false does not undo an earlier centering.
                message_tv.gravity = Gravity.CENTER_HORIZONTAL
            }
        }
        // ======================= Initialize Finish =======================
        return dialog
    }

    /** The fragment takes over the dialog's cancel listener, so the builder's is told from here. */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        builder?.cancelListener?.onCancel(dialog)
    }
    // ======================= Event Listener Register Start =======================
    companion object {
        private fun onCloseClick(promptDialog: PromptDialogInternal,
                                 builder: DialogBuilder,
                                 v: View) {
            // The dialog is dismissed before closeListener is notified.
            promptDialog.dialog?.dismiss()
            builder.closeListener?.onClick(promptDialog.dialog, DialogInterface.BUTTON_NEUTRAL)
        }

        private fun onBottomCloseClick(promptDialog: PromptDialogInternal,
                                       builder: DialogBuilder,
                                       v: View) {
            promptDialog.dialog?.dismiss()
            builder.closeListener?.onClick(promptDialog.dialog, DialogInterface.BUTTON_NEUTRAL)
        }

        /**
         * With a defaultListener set, the click does not dismiss, so the listener must close the
         * dialog itself. Without a listener, the click dismisses.
         */
        private fun onDefaultClick(builder: DialogBuilder, promptDialog: PromptDialogInternal, v: View) {
            builder.defaultListener?.run {
                onClick(promptDialog.dialog, DialogInterface.BUTTON_NEUTRAL)
            }
                    ?: run {
                        promptDialog.dismiss()
                    }
        }

        private fun onFirstButtonClick(builder: DialogBuilder,
                                       promptDialog: PromptDialogInternal,
                                       v: View) {
            // No action is bound to the first horizontal button.
        }

        private fun onSecondButtonClick(builder: DialogBuilder,
                                        promptDialog: PromptDialogInternal,
                                        v: View) {
            // No action is bound to the second horizontal button.
        }

        private fun onVerticalTopClick(builder: DialogBuilder,
                                       promptDialog: PromptDialogInternal,
                                       v: View) {
            // The vertical buttons never dismiss. The listener decides whether the dialog closes.
            builder.topListener?.run { onClick(promptDialog.dialog, DialogInterface.BUTTON_NEUTRAL) }
        }

        private fun onVerticalBottomClick(builder: DialogBuilder,
                                          promptDialog: PromptDialogInternal,
                                          v: View) {
            builder.bottomListener?.run { onClick(promptDialog.dialog, DialogInterface.BUTTON_NEUTRAL) }
        }

        /**
         * Back is always consumed, so a non-cancelable dialog stays open. When cancelable, this
         * notifies cancelListener and then calls dismiss() rather than cancel().
         */
        private fun onBackKey(builder: DialogBuilder, dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
            var consumed = false
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if (builder.cancelable) {
                    builder.cancelListener?.run {
                        onCancel(dialog)
                    }
                    dialog.dismiss()
                }
                consumed = true
            }
            return consumed
        }
    }
    // ======================= Event Listener Register Finish =======================
}
