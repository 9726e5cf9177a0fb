/*
 * Drives an SMS-code login screen. Tapping the send-code label checks the mobile field, shows the
 * progress dialog and asks LoginViewModel for a code. The login button validates both fields and
 * calls login. The observer registered in onCreate reads each ConsumeOnce<LoginState> the
 * ViewModel posts. SmsSent starts a 60-second resend countdown, LoginSucceeded stores the result
 * and requests user info, and UserInfoLoaded stores it, posts a login event and closes the
 * activity. The countingDown flag, the lazy progress dialog and the view cache are shared by the
 * click handlers, the timer and the observer.
 */
package top.callalin.ui.login;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import java.util.HashMap;
import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.greenrobot.eventbus.EventBus;

import top.callalin.R;
import top.callalin.agreement.AgreementUrl;
import top.callalin.base.fragment.ViewModelFragment;
import top.callalin.base.viewmodel.BaseViewModel;
import top.callalin.base.web.WebActivity;
import top.callalin.event.AuthState;
import top.callalin.prefs.ConsumeOnce;
import top.callalin.prefs.FormValidator;
import top.callalin.prefs.TextHighlighter;
import top.callalin.session.SessionStore;

public final class LoginFragment extends ViewModelFragment<LoginViewModel> {
  /**
   * Result of validateInput; the login button's switch picks login() or one of two toasts from it.
   */
  public enum ValidationResult {
    SUCCESS,
    INVALID_MOBILE,
    INVALID_CODE
  }

  public static final Companion Companion = new Companion(null);

  /**
   * The dialog is built on first getProgressDialog() call, using whatever getActivity() returns at
   * that moment.
   */
  private final Lazy progressDialog$delegate = LazyKt.lazy(new ProgressDialogProvider());

  private HashMap viewCache;
  /**
   * Describes the progressDialog property by name and getter signature for Kotlin reflection.
   */
  static final KProperty[] $$delegatedProperties = new KProperty[] {
      (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LoginFragment.class), "progressDialog", "getProgressDialog()Landroid/app/ProgressDialog;")),
  };
  // True while the resend countdown is running; blocks another SMS request.
  private boolean countingDown;

  // A mobile number is accepted when it consists of at least nine digits.
  private static final Pattern PHONE_PATTERN = Pattern.compile("\\d{9,}");
  // 60-second countdown shown on the "send code" button after an SMS was sent.
  private final CountDownTimer countDownTimer = new CountDownTimer(60000, 1000L) {
    // Whole seconds are found by integer division, so 59500 ms left shows "59S".
    @Override public void onTick(long millisUntilFinished) {
      TextView tvSendSmsCode = (TextView) findCachedView(R.id.tv_send_sms_code);
      tvSendSmsCode.setText((millisUntilFinished / 1000) + "S");
    }

    // Restores the label text and gray color and clears countingDown, which lets the send-code tap
    // request another SMS.
    @Override public void onFinish() {
      TextView tvSendSmsCode = (TextView) findCachedView(R.id.tv_send_sms_code);
      tvSendSmsCode.setText(getString(R.string.verification_code));
      ((TextView) findCachedView(R.id.tv_send_sms_code)).setTextColor(getResources().getColor(R.color.gray_666666));
      countingDown = false;
    }
  };

  // The mobile number is read from the input field itself, not from the argument.
  private final ValidationResult validateInput(String mobile, String code) {
    // The mobile check runs first, so when both fields are bad the result is INVALID_MOBILE; only
    // an empty code gives INVALID_CODE.
    if (!isPhoneValid()) {
      return ValidationResult.INVALID_MOBILE;
    } else if (code.length() == 0) {
      return ValidationResult.INVALID_CODE;
    } else {
      return ValidationResult.SUCCESS;
    }
  }

  /**
   * Called only when the SmsSent state arrives; setting countingDown makes further send-code taps
   * return early until onFinish.
   */
  private final void startCountdown() {
    countDownTimer.start();
    ((TextView) findCachedView(R.id.tv_send_sms_code))
        .setTextColor(getResources().getColor(R.color.red_f56051));
    countingDown = true;
  }

  private final ProgressDialog getProgressDialog() {
    Lazy lazy = progressDialog$delegate;
    return (ProgressDialog)lazy.getValue();
  }

  /**
   * The dialog shown here is dismissed by the observer on UserInfoLoaded or by logError.
   */
  private final void login() {
    getProgressDialog().show();
    LoginViewModel viewModel = (LoginViewModel)this.getViewModel();
    EditText etMobile = (EditText)this.findCachedView(R.id.et_mobile);
    String mobile = etMobile.getText().toString();
    EditText etSmsCode = (EditText)this.findCachedView(R.id.et_sms_code);
    viewModel.login(mobile, etSmsCode.getText().toString());
  }

  /**
   * matches() needs the whole text to fit the pattern, so "123456789" passes while "12345678" and
   * "123 456 789" fail.
   */
  private final boolean isPhoneValid() {
    Pattern pattern = PHONE_PATTERN;
    EditText etMobile = (EditText)this.findCachedView(R.id.et_mobile);
    return pattern.matcher((CharSequence)etMobile.getText().toString()).matches();
  }

  /**
   * Clearing the cache stops views from the destroyed hierarchy being returned once the view is
   * recreated.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    clearCachedViews();
  }

  /**
   * Returns null, without caching anything, while the fragment has no view, as before onCreateView
   * or after onDestroyView.
   */
  @Override public View findCachedView(int i) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(i);
    if (view == null) {
      View view1 = getView();
      if (view1 == null) {
        return null;
      }
      view = view1.findViewById(i);
      viewCache.put(i, view);
    }
    return view;
  }

  /**
   * Has no members; the marker constructor just delegates to the private one.
   */
  public static final class Companion {
    private Companion() {}

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  /**
   * Cancelling the timer stops onTick and onFinish from reaching the fragment's views after
   * destruction; getProgressDialog() here creates the dialog if it was never used.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    getProgressDialog().dismiss();
    countDownTimer.cancel();
  }

  /**
   * Supplied to LazyKt.lazy, which calls invoke() on the first access to the dialog.
   */
  private final class ProgressDialogProvider extends Lambda<ProgressDialog>
      implements Function0<ProgressDialog> {
    ProgressDialogProvider() {
      super(0);
    }

    public final ProgressDialog createDialog() {
      return new ProgressDialog(getActivity());
    }

    @Override public ProgressDialog invoke() {
      return createDialog();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    TextHighlighter textHighlighter = TextHighlighter.INSTANCE;
    TextView login_agreements = (TextView) findCachedView(R.id.login_agreements);
    String appName = getString(R.string.app_name);
    // Highlights the app name inside the agreements text in blue and makes it open the agreement
    // URL in WebActivity when clicked.
    textHighlighter
        .highlightText(login_agreements, appName, Color.BLUE, (OnClickListener) new OnClickListener() {
      @Override public final void onClick(View it) {
        WebActivity.COMPANION.launch(getActivity(), AgreementUrl.instance.getUrl());
      }
    });
    // Watches the mobile and code fields and enables or disables the login button whenever their
    // reported validity changes.
    new FormValidator((FormValidator.ValidityListener)(new FormValidator.ValidityListener() {
          @Override
          public final void onValidityChanged(boolean valid) {
            Button button = (Button) findCachedView(R.id.btn_login);
            button.setEnabled(valid);
          }
        }), (EditText)this.findCachedView(R.id.et_mobile), (EditText)this.findCachedView(R.id.et_sms_code));
    ((TextView) findCachedView(R.id.tv_send_sms_code)).setOnClickListener((OnClickListener) (new OnClickListener() {
      @Override public final void onClick(View view) {
        // Ignores taps while the resend countdown is running.
        if (countingDown) {
          return;
        }
        if(isPhoneValid()) {
          // This dialog stays up until SmsSent dismisses it in the observer or logError runs.
          getProgressDialog().show();
          LoginViewModel viewModel = getViewModel();
          EditText etPhone = (EditText) findCachedView(R.id.et_mobile);
          viewModel.sendSmsCode(etPhone.getText().toString());
        } else {
          com.blankj.utilcode.util.ToastUtils.showShort(R.string.phone_number_input_error);
        }
      }
    }));
    ((Button) findCachedView(R.id.btn_login)).setOnClickListener((OnClickListener) (new OnClickListener() {
      @Override public final void onClick(View view) {
        EditText etMobile = (EditText) findCachedView(R.id.et_mobile);
        String mobile = etMobile.getText().toString();
        EditText etSmsCode = (EditText) findCachedView(R.id.et_sms_code);
        ValidationResult validationResult =
            validateInput(mobile, etSmsCode.getText().toString());
        // SUCCESS goes on to login(); the two failure cases only show a toast, so no request is
        // sent.
        switch (validationResult) {
          case SUCCESS:
            login();
            break;
          case INVALID_CODE:
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.code_input_error);
            break;
          case INVALID_MOBILE:
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.phone_number_input_error);
            break;
        }
      }
    }));
  }

  @Override
  public int getLayoutRes() {
    return R.layout.fragment_login;
  }

  /**
   * Dismisses the progress dialog on any logged error so it does not stay on screen after a failed
   * request.
   */
  @Override
  public void logError(Throwable throwable) {
    super.logError(throwable);
    getProgressDialog().dismiss();
  }

  @Override
  public void clearCachedViews() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  @Override
  public Class<LoginViewModel> getViewModelClass() {
    return LoginViewModel.class;
  }

  /**
   * The ViewModel and its observer are set up here rather than in onViewCreated, so the state is
   * observed with the fragment itself as lifecycle owner, once per fragment instance.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LoginViewModel viewModel =
        ViewModelProviders.of(this, this.getViewModelFactory()).get(LoginViewModel.class);
    this.setViewModel(viewModel);
    ((LoginViewModel) this.getViewModel()).getState().observe(this,
        (new Observer<ConsumeOnce<? extends LoginState>>() {
          @Override public final void onChanged(ConsumeOnce<? extends LoginState> it) {
            if(it != null) {
              // A null from consume() is skipped, so nothing happens for that delivery.
              LoginState loginState = (LoginState) it.consume();
              if(loginState != null) {
                if(loginState instanceof LoginState.SmsSent) {
                  getProgressDialog().dismiss();
                  startCountdown();
                } else if(loginState instanceof LoginState.LoginSucceeded) {
                  // The login result is saved before fetchUserInfo runs; the progress dialog from
                  // login() stays open through this second request.
                  SessionStore.instance.saveLoginResult(((LoginState.LoginSucceeded) loginState).getLoginResult());
                  LoginViewModel viewModel = getViewModel();
                  viewModel.fetchUserInfo();
                } else if(loginState instanceof LoginState.UserInfoLoaded) {
                  getProgressDialog().dismiss();
                  SessionStore.instance.saveUserInfo(((LoginState.UserInfoLoaded) loginState).getUserInfo());
                  // The login event is posted before the host activity is finished, which ends the
                  // login flow.
                  EventBus.getDefault().post(AuthState.LoginEventMessage.INSTANCE);
                  FragmentActivity activity = getActivity();
                  if (activity != null) {
                    activity.finish();
                  }
                } else if (!(loginState instanceof LoginState.Failure)) {
                  throw new NoWhenBranchMatchedException();
                }
              }
            }
          }
        }));
  }

}
