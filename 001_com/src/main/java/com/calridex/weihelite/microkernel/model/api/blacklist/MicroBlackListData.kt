/*
 * An empty class; because it has no equals, two instances compare by identity.
 */
package com.calridex.weihelite.microkernel.model.api.blacklist

class MicroBlackListData
