/*
 * Holds one banner entry whose fields all default to empty strings, and derives a typed kind and a
 * login flag from its raw string codes.
 */
package top.callalin.entities

data class Banner(
    val img: String = "",
    val bussId: String = "",
    val bussType: String = "",
    val adsType: String = "",
    val link: String = "",
    val needLogin: String = "",
    val picture: String = "",
    val title: String = ""
) {
    val bannerType: Type
        get() {
            // Maps adsType codes "0", "1" and "2" to their kinds; any other value gives UNKNOWN.
            return when (adsType) {
                "0" -> Type.H5_LINK
                "1" -> Type.BOUNTY
                "2" -> Type.SELF_APP
                else -> Type.UNKNOWN
            }
        }

    fun needLogin(): Boolean {
        // Only the exact string "1" counts as true.
        return "1" == needLogin
    }

    enum class Type {
        UNKNOWN,
        SELF_APP,
        H5_LINK,
        BOUNTY
    }
}
