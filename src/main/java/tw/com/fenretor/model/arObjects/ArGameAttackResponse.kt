/*
 * Holds the numeric code and non-null message of a game attack reply.
 */
package tw.com.fenretor.model.arObjects

data class ArGameAttackResponse(val code: Int, val message: String)
