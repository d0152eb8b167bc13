/*
 * Holder class for the nested Type IntDef only; SOURCE retention means lint, not the runtime,
 * checks the values.
 */
package com.calridex.weihelite.microkernel.model.entity.verify

import androidx.annotation.IntDef

/** SMS code types: 101 login, 102 reset the login password, 103 reset the pay password. */
class VerifyCode {
    @IntDef(101, 102, 103)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type
}
