/*
 * Declares a class with no properties, so instances carry no data.
 */
package com.calridex.weihelite.microkernel.model.api.friend

class FriendDescriptionData
