package top.callalin.entities

/**
 * The signed-in user, as s/user/userinfo returns it and SessionStore keeps it.
 */
data class UserInfo(
    val userId: String = "",
    val userName: String = "",
    val mobile: String = "",
    val realName: String = ""
)
