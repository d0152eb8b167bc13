/*
 * A type with no members, so an instance holds no values.
 */
package com.calridex.weihelite.microkernel.model.api.group

class MicroGroupListData
