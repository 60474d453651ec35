/*
 * Keeps a list of emoji strings and mirrors it onto a set of bound views in a dialog fragment.
 * onCreateView inflates the layout and looks up each required child in a fixed order, building the
 * binding or throwing with the first missing view's name. onViewCreated then attaches click, key
 * and text listeners and calls updateEmojiViews for the initial state. onDestroyView clears the
 * binding, so updateEmojiViews, which dereferences it with !!, may only run while the view exists.
 */
package app.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.TextFieldBinding
import app.editor.CallbackDispatcher
import app.editor.ClickDispatcher
import app.editor2.AppUtils.disableView
import app.editor2.AppUtils.enableView
import app.ui.listeners.SwitchRunnable
import com.pellania.photostostickers.MainActivity
import base.BaseDialogFragment as G_2

class EmojiInputFragment : G_2() {
    /**
     * The displayed emojis, in order; their count decides which controls updateEmojiViews enables.
     */
    @JvmField
    val emojis = ArrayList<String>()
    /**
     * Non-null only from onCreateView until onDestroyView; every !! use below depends on that
     * window.
     */
    @JvmField
    var binding: TextFieldBinding? = null
    @JvmField
    var sheet: ((Any?) -> Unit)? = null
    @JvmField
    var adapterHolder: (() -> Unit)? = null

    /**
     * Three states follow from the list size: empty, one or two, and three or more. For example,
     * ["a","b"] shows "a b" and takes the final else branch.
     */
    fun updateEmojiViews() {
        binding!!.emojisText.setText(emojis.joinToString(" "))
        // The no-emojis message is disabled in every case, including when the list is empty.
        disableView(binding!!.noEmojisMessage)
        if (emojis.isEmpty()) {
            enableView(binding!!.skipButton)
            disableView(binding!!.clearEmojis)
            enableView(binding!!.emojisInput)
            val runnable = SwitchRunnable(this, 23)
            // Posted rather than run directly, so it runs later on the UI thread, after this
            // method returns.
            binding!!.emojisInput.post(runnable)
            return
        }
        // At three or more, input is disabled and the soft keyboard state is toggled, but only
        // when the host is MainActivity.
        if (emojis.size >= 3) {
            binding!!.skipButton.visibility = View.INVISIBLE
            enableView(binding!!.clearEmojis)
            disableView(binding!!.emojisInput)
            val activity = activity
            if (activity is MainActivity) {
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            }
        } else {
            // The skip button is hidden here too; only the empty state shows it.
            binding!!.skipButton.visibility = View.INVISIBLE
            enableView(binding!!.clearEmojis)
            enableView(binding!!.emojisInput)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, because the fragment manager attaches the returned view.
        val view = inflater.inflate(2131558463, container, false)
        // ID of the required view that could not be found
        var id = 2131362049
        val button0 = view.findViewById<ImageButton>(2131362049)
        if (button0 != null) {
            id = 2131362063
            val emojisText = view.findViewById<TextView>(2131362063)
            if (emojisText != null) {
                id = 2131362066
                val clearEmojis = view.findViewById<ImageButton>(2131362066)
                if (clearEmojis != null) {
                    id = 2131362147
                    val emojisInput = view.findViewById<EditText>(2131362147)
                    if (emojisInput != null) {
                        id = 2131362211
                        val button2 = view.findViewById<ImageButton>(2131362211)
                        if (button2 != null) {
                            // The root must be a ConstraintLayout, or this cast throws.
                            val mainLayout = view as ConstraintLayout
                            id = 2131362528
                            val noEmojisMessage =
                                view.findViewById<TextView>(2131362528)
                            if (noEmojisMessage != null) {
                                id = 2131362540
                                val button3 =
                                    view.findViewById<ImageButton>(2131362540)
                                if (button3 != null) {
                                    id = 2131362673
                                    val skipButton =
                                        view.findViewById<Button>(2131362673)
                                    if (skipButton != null) {
                                        id = 2131362754
                                        // This view is only checked for presence and is not stored
                                        // in the binding.
                                        if (view.findViewById<TextView>(2131362754) != null) {
                                            this.binding = TextFieldBinding(
                                                button0,
                                                emojisText,
                                                clearEmojis,
                                                emojisInput,
                                                button2,
                                                mainLayout,
                                                noEmojisMessage,
                                                button3,
                                                skipButton
                                            )
                                            return mainLayout
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The resource name makes the error message readable.
        val resName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed views, since the fragment object can outlive
        // them.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One dispatcher is shared by the four buttons, and each listener gets its own index from
        // 0 to 3.
        val dispatcher = CallbackDispatcher(this, 2)
        binding!!.button3.setOnClickListener(ActionClickListener(0, dispatcher))
        binding!!.button0.setOnClickListener(ActionClickListener(1, dispatcher))
        binding!!.button2.setOnClickListener(ActionClickListener(2, dispatcher))
        binding!!.skipButton.setOnClickListener(ActionClickListener(3, dispatcher))
        binding!!.emojisInput.setOnKeyListener(BackspaceKeyListener(this))
        binding!!.emojisInput.addTextChangedListener(InputWatcher(this, 0))
        binding!!.clearEmojis.setOnClickListener(ClickDispatcher(this, 8))
        // Runs after the listeners are attached, to set the initial state from the current list.
        updateEmojiViews()
        val window = this.dialog?.window
        window!!.setBackgroundDrawableResource(2131231363)
    }
}
