/*
 * Shows a message box dialog fragment whose title, message, buttons and cancel behavior come from
 * a Builder assigned to builder before the dialog is created. onCreateDialog inflates the layout
 * and sets up the window, then fills either a horizontal left/right button pair or a vertical
 * top/mid/bottom column. Button clicks and the back key go to companion functions that take the
 * builder and this fragment, call the matching listener if one is set, and dismiss. Texts are
 * copied into views once, while listeners are read from the builder only when a click happens.
 */
package hik.common.os.commonwidget.fragment.inner

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import hik.common.os.commonwidget.fragment.PromptDialog

import unnamed.FragmentUtils
import unnamed.R

/**
 * Dialog fragment that shows a message box configured by [Builder].
 */
class MessageBoxInternal : PromptDialog() {
    /**
     * When null, onCreateDialog skips both builder blocks, so the dialog keeps its default cancel
     * behavior and the layout shows its inflated texts.
     */
    var builder: Builder? = null

    override fun showDialog(fragmentManager: FragmentManager) {
        // Passes this class's name as the fragment tag.
        FragmentUtils.addFragmentSilently(this, fragmentManager, "MessageBoxInternal")
    }

    /**
     * The layout is inflated with a null parent because it becomes the dialog's content view; the
     * annotation silences the lint check for that.
     */
    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView = requireActivity().layoutInflater.inflate(R.layout.os_cw_messagebox, null)
        val dialog = Dialog(requireActivity(), R.style.os_cw_prompt_dialog)
        val backgroundDrawable = ColorDrawable(Color.TRANSPARENT)
        // A transparent window background lets only the layout's own background show.
        dialog.window?.setBackgroundDrawable(backgroundDrawable)
        // requestWindowFeature must run before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(contentView)
        builder?.run {
            dialog.setCancelable(cancelable)
            // One flag drives both cancel and outside-touch cancellation.
            dialog.setCanceledOnTouchOutside(cancelable)
            // Inside run, this is the Builder, so onBackKey reads its cancelable flag when the key
            // is pressed.
            dialog.setOnKeyListener { dialog, keyCode, event -> onBackKey(this, dialog, keyCode, event) }
        }
        val titleTxt = contentView.findViewById<TextView>(R.id.titleTv)
        val horizontalBtnLayout = contentView.findViewById<LinearLayout>(R.id.horizontalBtnLayout)
        val verticalBtnLayout = contentView.findViewById<LinearLayout>(R.id.verticalBtnLayout)
        builder?.run {
            // An empty titleText hides the title view entirely, for example "" gives GONE.
            if (titleText.isEmpty()) {
                titleTxt.visibility = View.GONE
            } else {
                titleTxt.visibility = View.VISIBLE
                titleTxt.text = titleText
            }
            contentView.findViewById<TextView>(R.id.contentTv).text = contentText
            // false shows leftText/rightText side by side; true shows topText always, with midText
            // and bottomText only when non-empty.
            if (!verticalLayout) {
                horizontalBtnLayout.visibility = View.VISIBLE
                verticalBtnLayout.visibility = View.GONE
                contentView.findViewById<Button>(R.id.leftBtn).apply {
                    text = leftText
                    setOnClickListener { onLeftClick(this@run, this@MessageBoxInternal, it) }
                    if (!leftTextThemed) {
                        setTextColor(ContextCompat.getColor(context, R.color.os_theme_text_common))
                    }
                }
                contentView.findViewById<Button>(R.id.rightBtn).apply {
                    text = rightText
                    setOnClickListener { onRightClick(this@run, this@MessageBoxInternal, it) }
                }
            } else {
                horizontalBtnLayout.visibility = View.GONE
                verticalBtnLayout.visibility = View.VISIBLE
                contentView.findViewById<Button>(R.id.topBtn).apply {
                    text = topText
                    setOnClickListener { onTopClick(this@run, this@MessageBoxInternal, it) }
                }
                contentView.findViewById<Button>(R.id.midBtn).apply {
                    // An empty midText hides both this button and the view with id topView.
                    if (midText.isNotEmpty()) {
                        text = midText
                        setOnClickListener { onMidClick(this@run, this@MessageBoxInternal, it) }
                        visibility = View.VISIBLE
                        contentView.run { findViewById<View>(R.id.topView).visibility = View.VISIBLE }
                    } else {
                        visibility = View.GONE
                        contentView.run { findViewById<View>(R.id.topView).visibility = View.GONE }
                    }
                }
                contentView.findViewById<Button>(R.id.bottomBtn).apply {
                    // An empty bottomText hides both this button and the view with id midView.
                    if (bottomText.isNotEmpty()) {
                        text = bottomText
                        setOnClickListener { onBottomClick(this@run, this@MessageBoxInternal, it) }
                        visibility = View.VISIBLE
                        contentView.run { findViewById<View>(R.id.midView).visibility = View.VISIBLE }
                    } else {
                        visibility = View.GONE
                        contentView.run { findViewById<View>(R.id.midView).visibility = View.GONE }
                    }
                }
            }
        }
        return dialog
    }

    /**
     * Mutable holder: its texts and flags are read once in onCreateDialog, but listeners are
     * looked up at click time.
     */
    class Builder {
        var titleText = ""
        var contentText = ""
        var leftText = ""
        var rightText = ""
        var topText = ""
        var midText = ""
        var bottomText = ""
        var leftListener: DialogInterface.OnClickListener? = null
        var rightListener: DialogInterface.OnClickListener? = null
        var topListener: DialogInterface.OnClickListener? = null
        /**
         * Also checked by onBackKey, so false blocks back-key dismissal as well.
         */
        var cancelable = true
        /** Whether the left button keeps its own text color; if false it uses the common text color. Default is false.  */
        var leftTextThemed = false
        /**
         * Texts for the layout that is not chosen are ignored.
         */
        var verticalLayout = false
    }

    companion object {
        /**
         * Returns true for every back press, even when not cancelable, so back never reaches
         * default handling; other keys return false. Example: cancelable=false plus back means
         * nothing is dismissed and true is returned.
         */
        private fun onBackKey(builder: Builder, dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
            var consumed = false
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if (builder.cancelable) {
                    dialog.dismiss()
                }
                consumed = true
            }
            return consumed
        }

        private fun onLeftClick(builder: Builder, messageBox: MessageBoxInternal, v: View) {
            // The listener always receives BUTTON_NEUTRAL, and the box is dismissed afterwards
            // whether or not a listener is set.
            builder.leftListener?.onClick(messageBox.dialog, DialogInterface.BUTTON_NEUTRAL)
            messageBox.dismiss()
        }

        private fun onRightClick(builder: Builder, messageBox: MessageBoxInternal, v: View) {
            builder.rightListener?.onClick(messageBox.dialog, DialogInterface.BUTTON_NEUTRAL)
            messageBox.dismiss()
        }

        private fun onTopClick(builder: Builder, messageBox: MessageBoxInternal, v: View) {
            builder.topListener?.onClick(messageBox.dialog, DialogInterface.BUTTON_NEUTRAL)
            messageBox.dismiss()
        }

        /**
         * Only dismisses, because Builder has no listener field for the middle or bottom button.
         */
        private fun onMidClick(builder: Builder, messageBox: MessageBoxInternal, v: View) {
            messageBox.dismiss()
        }

        private fun onBottomClick(builder: Builder, messageBox: MessageBoxInternal, v: View) {
            messageBox.dismiss()
        }
    }
}
