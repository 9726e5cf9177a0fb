/*
 * Account screen that shows the user's phone number and opens the profile, login, FAQ and settings
 * screens. It first shows the number stored in SessionStore. On every resume it asks MineViewModel
 * to reload when logged in, and a successful result is saved back to the store and shown. An
 * EventBus login event redraws the number from the store.
 */
package top.callalin.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import top.callalin.R
import top.callalin.base.activity.ToolbarActivity
import top.callalin.base.fragment.ViewModelFragment
import top.callalin.base.web.WebActivity
import top.callalin.entities.UserInfo
import top.callalin.event.AuthState
import top.callalin.prefs.StatusBarUtils
import top.callalin.session.SessionStore
import top.callalin.ui.login.LoginActivity
import top.callalin.ui.mine.personal.PersonalInfoActivity
import top.callalin.ui.securitysetting.SecuritySettingActivity

class MineFragment : ViewModelFragment<MineViewModel>() {

    private fun observeUserState() {
        // Bound to viewLifecycleOwner, so the observer is dropped with the view and added again on
        // each onViewCreated. A null state or any state other than Success or Error leaves the
        // text unchanged.
        viewModel.state.observe(viewLifecycleOwner, Observer { eventState ->
            val mineState = eventState?.consume()
            when (mineState) {
                is MineState.Success -> {
                    // Saving before display keeps the store current for later reads, such as the
                    // next login event or a recreated view.
                    SessionStore.instance.saveUserInfo(mineState.getUserInfo())
                    showPhoneNumber(mineState.getUserInfo())
                }
                is MineState.Error -> {
                    showPhoneNumber(null)
                }
                else -> {}
            }
        })
    }

    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_mine

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeUserState()
        
        val scrollView = findCachedView(R.id.scrollView)

        // 适配 Toolbar
        applyToolbarMargin(scrollView)

        // 初始化时显示本地号码
        showPhoneNumber(SessionStore.instance.loadUserInfo())

        findCachedView(R.id.btn_account_avatar).setOnClickListener {
            val intent: Intent
            // The login check runs on each tap, so the target screen follows the current session.
            if (SessionStore.instance.isLoggedIn()) {
                intent = Intent(activity, PersonalInfoActivity::class.java)
            } else {
                intent = Intent(activity, LoginActivity::class.java)
            }
            startActivity(intent)
        }

        findCachedView(R.id.btn_account_faq).setOnClickListener {
            WebActivity.COMPANION.launch(activity, "http://app-host.example/static/vietnam/Q&A.html")
        }

        findCachedView(R.id.btn_account_settings).setOnClickListener {
            startActivity(Intent(activity, SecuritySettingActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume follows onViewCreated, so the locally stored number shows first and is then
        // replaced by the reloaded result.
        refreshUserInfo()
    }

    private fun refreshUserInfo() {
        // Only a logged-in session triggers a request; otherwise the label is reset without one.
        if (SessionStore.instance.isLoggedIn()) {
            viewModel.loadUserInfo()
        } else {
            showPhoneNumber(null)
        }
    }

    private fun applyToolbarMargin(view: View) {
        if (activity is ToolbarActivity) {
            val toolbarActivity = activity as ToolbarActivity
            val height = toolbarActivity.getToolbarHeight()
            StatusBarUtils.setTopMargin(view, height.toFloat())
        }
    }

    private fun showPhoneNumber(userInfo: UserInfo?) {
        // Null means no known user and shows the not_registered string; otherwise the mobile field
        // is shown as it is.
        if (userInfo == null) {
            val phoneNumberTextView = findCachedView(R.id.tv_phone_number) as TextView
            phoneNumberTextView.setText(R.string.not_registered)
        } else {
            val textView = findCachedView(R.id.tv_phone_number) as TextView
            textView.text = userInfo.mobile
        }
    }

    @Subscribe
    fun onBusEvent(busEvent: AuthState) {
        // Other AuthState kinds are ignored. Under EventBus's default mode, the handler runs on
        // the poster's thread.
        if (busEvent is AuthState.LoginEventMessage) {
            showPhoneNumber(SessionStore.instance.loadUserInfo())
        }
    }
}
