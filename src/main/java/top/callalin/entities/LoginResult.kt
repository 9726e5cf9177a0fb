/*
 * Carries login and token fields as strings defaulting to empty; AuthInterceptor copies it with a
 * new access_token and refresh_token after a refresh.
 */
package top.callalin.entities

data class LoginResult(
    val loginSuccess: String = "",
    val userId: String = "",
    val userCode: String = "",
    val mobile: String = "",
    val userType: String = "",
    val username: String = "",
    val access_token: String = "",
    val refresh_token: String = "",
    val token_type: String = "",
    val expiresIn: String = "",
    val scope:  String = "",
    val appSecret: String = ""
)
