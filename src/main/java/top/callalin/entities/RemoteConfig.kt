/*
 * Holds a login type and the smsWhitelist array. Equality and hashing are overridden so configs
 * with the same array contents compare equal.
 */
package top.callalin.entities

data class RemoteConfig(
    val loginType: String = "",
    val smsWhitelist: Array<String> = arrayOf()
) {
    // 数组按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RemoteConfig

        if (loginType != other.loginType) return false
        if (!smsWhitelist.contentEquals(other.smsWhitelist)) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses contentHashCode so configs that are equal by content also hash alike.
        return loginType.hashCode() * 31 + smsWhitelist.contentHashCode()
    }
}
