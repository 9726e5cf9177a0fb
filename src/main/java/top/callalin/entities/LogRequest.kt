/*
 * Pairs a nullable type string with a nullable payload of any type.
 */
package top.callalin.entities

data class LogRequest(
    val type: String?,
    val data: Any?
)
