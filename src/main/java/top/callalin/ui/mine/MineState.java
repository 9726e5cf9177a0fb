/*
 * Result of loading the user's info. The private constructor leaves the nested Error and Success
 * as its only subclasses. Success exposes the loaded UserInfo, and Error holds the failure's
 * Throwable.
 */
package top.callalin.ui.mine;

import top.callalin.entities.UserInfo;

public abstract class MineState {
  private MineState() {
  }

  public static final class Error extends MineState {
    private final Throwable throwable;

    public Error(Throwable throwable) {
      super();
      this.throwable = throwable;
    }

    
  }

  public static final class Success extends MineState {
    private final UserInfo userInfo;

    public Success(UserInfo userInfo) {
      super();

      this.userInfo = userInfo;
    }

    public final UserInfo getUserInfo() {
      return userInfo;
    }

    
  }

  
}
