/*
 * Handles OkHttp authentication challenges. While logged in, it renews the tokens with the stored
 * refresh token, saves them, and retries the original request with a re-signed URL. If the refresh
 * fails or no one is logged in, it clears SessionStore, posts a login-required event on the
 * default EventBus, and returns null so OkHttp does not retry.
 */
package top.callalin.session

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import top.callalin.event.AuthState
import top.callalin.net.UrlSigner

class AuthInterceptor : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        Timber.e("--------------authenticate called--------------")
        // 仅在已登录时尝试续期
        if (SessionStore.instance.isLoggedIn()) {
            // 尝试刷新 token
            val refreshToken = SessionStore.instance.refreshToken
            if (refreshToken != null) {
                val newLoginResult = TokenRefresher.instance.refreshToken(refreshToken)

                if (newLoginResult == null || newLoginResult.access_token.isEmpty() || newLoginResult.refresh_token.isEmpty()) {
                    // 刷新失败，清除登录态并通知 UI
                    SessionStore.instance.clear()
                    postLogoutEvent()
                    return null // 返回 null 表示不重试请求
                }

                val existingLoginResult = SessionStore.instance.loadLoginResult()
                // If no login result is stored, the copy is null and null is passed to
                // saveLoginResult, so the new tokens are not kept.
                val updatedLoginResult = existingLoginResult?.copy(
                    access_token = newLoginResult.access_token,
                    refresh_token = newLoginResult.refresh_token
                )
                SessionStore.instance.saveLoginResult(updatedLoginResult)
            }
            // When refreshToken is null, the refresh is skipped, yet the request is still
            // re-signed and retried.
            val request = response.request()
            val url = request.url()
            val signedUrl = UrlSigner.instance.signUrl(url)
            return request.newBuilder()
                .url(signedUrl)
                .build()
        } else {
            // 未登录，直接清除登录态并通知 UI
            SessionStore.instance.clear()
            postLogoutEvent()
            return null // 返回 null 表示不重试请求
        }
    }

    private fun postLogoutEvent() {
        EventBus.getDefault().post(AuthState.LoginRequiredEvent.INSTANCE)
    }
}
