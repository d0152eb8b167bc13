/*
 * Declares a type with no members, so each instance differs only by identity.
 */
package com.calridex.weihelite.microkernel.model.api.common

class WarnContent
