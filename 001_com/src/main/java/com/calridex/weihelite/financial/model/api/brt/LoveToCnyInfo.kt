/*
 * Carries only a nullable description text.
 */
package com.calridex.weihelite.financial.model.api.brt

data class LoveToCnyInfo(val desc: String? = null)
