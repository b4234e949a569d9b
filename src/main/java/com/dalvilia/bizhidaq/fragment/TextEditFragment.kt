/*
 * Lets the user type text, pick its colour from two fixed swatches or a colour picker, and hand
 * both to the hosting BizhiDiyActivity. Each colour change sets textColor and the EditText's
 * colour together, so what is submitted matches what is shown.
 */
package com.dalvilia.bizhidaq.fragment

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.dalvilia.bizhidaq.R
import com.dalvilia.bizhidaq.activty.BizhiDiyActivity
import com.dalvilia.bizhidaq.base.BaseFragment
import com.dalvilia.bizhidaq.view.ColorPickerView

class TextEditFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_text
    }

    private lateinit var mubanActivity: BizhiDiyActivity
    private var textColor = Color.BLACK


    override fun initViews() {
        super.initViews()
        // The cast must succeed: if the fragment sits in any other activity, this throws
        // ClassCastException before any listener is set.
        mubanActivity = activity as BizhiDiyActivity

        // The back button runs submitText rather than plain back navigation.
        requireView().findViewById<View>(R.id.btn_back).setOnClickListener { submitText() }
        requireView().findViewById<View>(R.id.iv_black).setOnClickListener {
            textColor = Color.BLACK
            requireView().findViewById<EditText>(R.id.etContent).setTextColor(textColor)
        }
        requireView().findViewById<View>(R.id.iv_white).setOnClickListener {
            textColor = Color.WHITE
            requireView().findViewById<EditText>(R.id.etContent).setTextColor(textColor)
        }

        requireView().findViewById<ColorPickerView>(R.id.color_picker).setColorChangeListener {
            textColor = it
            requireView().findViewById<EditText>(R.id.etContent).setTextColor(textColor)
        }
    }

    private fun submitText(){
        val text = requireView().findViewById<EditText>(R.id.etContent).text.toString()
        // isEmpty checks only the length, so text made only of spaces still passes and is
        // submitted.
        if (text.isEmpty()){
            Toast.makeText(activity, "请先输入文本内容", Toast.LENGTH_SHORT).show()
            return
        }

        mubanActivity.addText(text, textColor)
    }

}
