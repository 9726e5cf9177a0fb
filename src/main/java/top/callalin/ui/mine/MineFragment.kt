package top.callalin.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.fragment_mine.*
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
        // A null from consume() falls to the else branch and leaves the shown number unchanged.
        viewModel.state.a(this, Observer { eventState ->
            val mineState = eventState?.consume()
            when (mineState) {
                is MineState.Success -> {
                    // The info is saved before showing it, so later loadUserInfo calls (login
                    // event, view creation) read the fresh value.
                    SessionStore.saveUserInfo(mineState.getUserInfo())
                    showPhoneNumber(mineState.getUserInfo())
                }
                is MineState.Error -> {
                    // A failed load shows the not-registered text, even if a stored number was
                    // shown before.
                    showPhoneNumber(null)
                }
                else -> {}
            }
        })
    }

    override fun getViewModelClass2(): Class<MineViewModel> = MineViewModel::class.java

    override fun B() {
        super.B()
        EventBus.a().b(this)
    }

    override fun f(savedInstanceState: Bundle?) {
        super.f(savedInstanceState)
        EventBus.a().a(this)
    }

    override fun getLayoutRes2(): Int = R.layout.fragment_mine

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeUserState()
        
        val scrollView = scrollView

        // 适配 Toolbar
        applyToolbarMargin(scrollView)

        // 初始化时显示本地号码
        showPhoneNumber(SessionStore.loadUserInfo())

        btn_account_avatar.setOnClickListener {
            val intent: Intent
            // The target is chosen at click time, so logging in or out changes it without
            // rebinding.
            if (SessionStore.isLoggedIn()) {
                intent = Intent(i(), PersonalInfoActivity::class.java)
            } else {
                intent = Intent(i(), LoginActivity::class.java)
            }
            a(intent)
        }

        btn_account_faq.setOnClickListener {
            WebActivity.start(i(), "http://app-host.example/static/vietnam/Q&A.html")
        }

        btn_account_settings.setOnClickListener {
            a(Intent(i(), SecuritySettingActivity::class.java))
        }
    }

    override fun x() {
        super.x()
        refreshUserInfo()
    }

    private fun refreshUserInfo() {
        // Logged-out users get no request, only the not-registered text.
        if (SessionStore.isLoggedIn()) {
            viewModel.loadUserInfo()
        } else {
            showPhoneNumber(null)
        }
    }

    private fun applyToolbarMargin(view: View) {
        if (i() is ToolbarActivity) {
            val toolbarActivity = i() as ToolbarActivity
            val height = toolbarActivity.getToolbarHeight()
            StatusBarUtils.setTopMargin(view, height)
        }
    }

    private fun showPhoneNumber(userInfo: UserInfo?) {
        if (userInfo == null) {
            val phoneNumberTextView = tv_phone_number
            phoneNumberTextView.setText(R.string.not_registered)
        } else {
            val textView = tv_phone_number
            textView.text = userInfo.getMobile()
        }
    }

    /**
     * No threadMode is given, so this runs on the posting thread. Only login messages refresh the
     * number, from stored info.
     */
    @Subscribe
    fun onBusEvent(busEvent: AuthState) {
        if (busEvent is AuthState.LoginEventMessage) {
            showPhoneNumber(SessionStore.loadUserInfo())
        }
    }
}
