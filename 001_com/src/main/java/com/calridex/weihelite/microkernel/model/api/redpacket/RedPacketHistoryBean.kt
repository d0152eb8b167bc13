/*
 * Declares a generic class over T that nests two empty classes, Receiver and Sender; none of them
 * holds data.
 */
package com.calridex.weihelite.microkernel.model.api.redpacket

/** Red-packet history, received (Receiver) or sent (Sender). */
class RedPacketHistoryBean<T> {
    class Receiver

    class Sender
}
