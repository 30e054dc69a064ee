/*
 * Pairs an integer action id with its non-null ActionFields.
 */
package tw.com.fenretor.model.arObjects

import java.io.Serializable

data class ArActions (val id: Int,
                      val fields: ActionFields) : Serializable
