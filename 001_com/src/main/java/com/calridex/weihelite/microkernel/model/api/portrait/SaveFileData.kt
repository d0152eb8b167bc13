/*
 * Declares an empty class with no properties or methods, so instances hold no data.
 */
package com.calridex.weihelite.microkernel.model.api.portrait

class SaveFileData
