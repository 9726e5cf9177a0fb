/*
 * Two auth event types: the private constructor lets only the nested classes extend it, and each
 * has one shared INSTANCE, so events compare by identity.
 */
package top.callalin.event;

public abstract class AuthState {

    private AuthState() {
    }

    public static final class LoginRequiredEvent extends AuthState {

        public static final LoginRequiredEvent INSTANCE = new LoginRequiredEvent();

        private LoginRequiredEvent() {
        }
    }

    public static final class LoginEventMessage extends AuthState {

        public static final LoginEventMessage INSTANCE = new LoginEventMessage();

        private LoginEventMessage() {
        }
    }

}
