/*
 * Closed set of login-flow events passed from LoginViewModel to LoginFragment; the private
 * constructor allows only the four nested subclasses. SmsSent carries no data, while the others
 * carry a login result, user info or the error.
 */
package top.callalin.ui.login;

import top.callalin.entities.LoginResult;
import top.callalin.entities.UserInfo;

public abstract class LoginState {
  private LoginState() {
  }

  public static final class SmsSent extends LoginState {
    /**
     * One shared instance serves every SmsSent event, since it holds no data.
     */
    public final static SmsSent instance = new SmsSent();
    private SmsSent() { super(); }
  }

  public static final class LoginSucceeded extends LoginState {
    private final LoginResult loginResult;

    public LoginSucceeded(LoginResult loginResult) {
      super();
      this.loginResult = loginResult;
    }

    public final LoginResult getLoginResult() {
      return loginResult;
    }
  }

  public static final class UserInfoLoaded extends LoginState {
    private final UserInfo userInfo;

    public UserInfoLoaded(UserInfo userInfo) {
      super();
      this.userInfo = userInfo;
    }

    public final UserInfo getUserInfo() {
      return userInfo;
    }
  }

  /**
   * Posted only when the SMS-code request fails.
   */
  public static final class Failure extends LoginState {
    private final Throwable throwable;

    public Failure(Throwable throwable) {
      super();
      this.throwable = throwable;
    }
  }
}
