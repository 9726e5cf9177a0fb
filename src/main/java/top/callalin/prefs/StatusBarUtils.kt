/*
 * Helpers for drawing content under the Android status bar and sizing views around it.
 * setTranslucentStatus lets the layout extend beneath the bar. setStatusBarPadding or setTopMargin
 * then push content back down, using pixel heights from getStatusBarHeight and getActionBarHeight,
 * each with a fixed dp fallback. No method keeps state; each acts directly on the given window or
 * view.
 */
package top.callalin.prefs

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.blankj.utilcode.util.SizeUtils

object StatusBarUtils {
    
    /**
     * Reads the platform's status_bar_height dimension. If the lookup yields no id, it falls back
     * to 24dp converted with system display metrics, so density 3 gives 72px.
     */
    fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics).toInt()
        }
    }
    
    
    fun setTranslucentStatus(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Replaces all system UI flags so content lays out beneath the status bar, which the
            // window then paints in a transparent color.
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            )
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }
    
    
    /**
     * Below API 23 nothing changes. Both branches assign the whole flag value rather than adding
     * to it, so LAYOUT_STABLE set by setTranslucentStatus is not kept.
     */
    fun setStatusBarDarkMode(activity: Activity, isDark: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isDark) {
                activity.window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                )
            } else {
                activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }
    
    
    fun setStatusBarPadding(context: Context, view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val layoutParams = view.layoutParams
            // Only a fixed positive height grows: 48px plus a 24px bar gives 72px. MATCH_PARENT
            // and WRAP_CONTENT are negative and stay unchanged, so the added top padding alone
            // makes room.
            if (layoutParams != null && layoutParams.height > 0) {
                layoutParams.height += getStatusBarHeight(context)
            }
            view.setPadding(
                view.paddingLeft,
                view.paddingTop + getStatusBarHeight(context),
                view.paddingRight,
                view.paddingBottom
            )
        }
    }
    

    fun setTopMargin(view: View, topMargin: Float) {
        // The cast throws if the view has no layout params or they carry no margins. The float is
        // truncated, so 56.9 becomes 56. Reassigning the params requests a new layout.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = topMargin.toInt()
        view.layoutParams = params
    }

    fun getActionBarHeight(context: Context): Int {
        val typedValue = TypedValue()
        if (context.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(typedValue.data, context.resources.displayMetrics)
        }
        return SizeUtils.dp2px(56f) // 默认 fallback
    }
}
