/*
 * Base for fragments. A subclass names its layout, which is inflated without being attached, and
 * gets initViews once the view exists. showLoading and hideLoading wrap a single QMUI loading
 * dialog.
 */
package com.dalvilia.bizhidaq.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

abstract class BaseFragment : Fragment() {
    /**
     * Holds only the newest dialog. Calling showLoading twice replaces the reference, so
     * hideLoading then dismisses only the second dialog.
     */
    private var loading: QMUITipDialog? = null

    abstract fun getLayoutId(): Int

    open fun initViews() {}

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after inflation, so subclasses can look up views in initViews.
        initViews()
    }

    fun showLoading(msg: String) {
        loading = QMUITipDialog.Builder(requireContext())
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(msg)
            .create()
        loading?.show()
    }

    fun hideLoading() {
        loading?.dismiss()
    }
}
