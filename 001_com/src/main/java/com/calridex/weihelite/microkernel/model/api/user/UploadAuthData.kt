package com.calridex.weihelite.microkernel.model.api.user

class UploadAuthData
