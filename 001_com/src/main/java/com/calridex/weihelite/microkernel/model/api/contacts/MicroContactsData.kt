/*
 * An empty class with no fields, so an instance carries no values.
 */
package com.calridex.weihelite.microkernel.model.api.contacts

class MicroContactsData
