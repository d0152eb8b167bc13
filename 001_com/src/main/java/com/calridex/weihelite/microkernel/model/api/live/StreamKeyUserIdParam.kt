/*
 * Declares an empty parameter class; its instances hold no values.
 */
package com.calridex.weihelite.microkernel.model.api.live

class StreamKeyUserIdParam
