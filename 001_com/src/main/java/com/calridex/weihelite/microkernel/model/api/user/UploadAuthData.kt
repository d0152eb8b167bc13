/*
 * Mutable holder of four strings, each empty until the fields are assigned after construction.
 */
package com.calridex.weihelite.microkernel.model.api.user

/** Upload grant from the server: the form fields to post, where to post, and the prefix of the returned path. */
class UploadAuthData {
    var policy: String = ""
    var authorization: String = ""
    var uploadUrl: String = ""
    var domain: String = ""
}
