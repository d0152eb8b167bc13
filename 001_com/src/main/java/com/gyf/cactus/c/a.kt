/*
 * Defines an exception type that carries only a message string, which it passes to Exception.
 */
package com.gyf.cactus.c

class a(msg: String) : Exception(msg)
