/*
 * Help screen that first moves its web container below the host toolbar. After a short delay, it
 * places a WebFragment showing the help page into that container and hides the progress bar.
 * onViewCreated runs the margin step first and then schedules the load.
 */
package top.callalin.ui.help

import android.os.Bundle
import android.view.View
import top.callalin.R
import top.callalin.base.activity.ToolbarActivity
import top.callalin.base.fragment.BaseFragment
import top.callalin.base.web.WebFragment
import top.callalin.prefs.StatusBarUtils

class HelpFragment : BaseFragment() {

    override fun getLayoutRes() = R.layout.fragment_help

    // Shortly after layout, put the help page into the web container and hide the progress bar
    private fun loadHelpContent() {
        
        findCachedView(R.id.progressBar).postDelayed({
            // A view destroyed within the 50ms gets its page from the next onViewCreated.
            if (view == null) return@postDelayed
            val webFragment = WebFragment.newInstance(
                "http://app-host.example/static/vietnam/help.html",
                ""
            )
            childFragmentManager
                .beginTransaction()
                .add(R.id.web_container, webFragment)
                .commitAllowingStateLoss()

            
            findCachedView(R.id.progressBar).apply {
                visibility = View.GONE
            }
        }, 50)
    }

    private fun applyToolbarMargin(view: View) {
        // Outside a ToolbarActivity, the container keeps the margin from its layout.
        if (activity is ToolbarActivity) {
            val toolbarHeight = (activity as ToolbarActivity).getToolbarHeight()
            StatusBarUtils.setTopMargin(view, toolbarHeight.toFloat())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webContainer = findCachedView(R.id.web_container)
        applyToolbarMargin(webContainer)
        loadHelpContent()
    }
}
