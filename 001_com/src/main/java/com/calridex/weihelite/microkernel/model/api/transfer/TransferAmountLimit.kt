package com.calridex.weihelite.microkernel.model.api.transfer

class TransferAmountLimit
