/*
 * Generic server envelope: a status code, a message, a nullable payload and a list total.
 */
package com.calridex.weihelite.microkernel.model.api

/**
 * Envelope of the micro-kernel API: domainCode 2000 means success (ResultAdapter maps it to 200).
 */
class MicroResult<T> {
    var domainCode: Int = 0
    var message: String? = null
    /**
     * Stays null when an answer carries no payload.
     */
    var data: T? = null
    /** Total of a paged list. */
    var count: Int = 0
}
