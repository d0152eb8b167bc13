/*
 * Encodes a string as a QR symbol bitmap. encode picks the smallest version whose capacity fits
 * the UTF-8 bytes and pads the bit stream. addEcc splits the stream into blocks and appends
 * Reed–Solomon check bytes. draw places the fixed patterns, the format and version bits and the
 * data. generateImage scales the module grid, quiet zone included, into pixels.
 */
package com.calridex.weihelite.utils.qrcode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect

/**
 * 二维码生成：字节模式、纠错等级 M、版本 1–10、固定掩码 0。
 */
object QRCodeUtils {
    private val ECC_PER_BLOCK = intArrayOf(0, 10, 16, 26, 18, 24, 16, 18, 22, 22, 26)
    private val NUM_BLOCKS = intArrayOf(0, 1, 1, 1, 2, 2, 4, 4, 4, 5, 5)
    private const val QUIET_ZONE = 2

    /** 生成 width×height 的二维码图片，logo 不为空时画在中间 */
    @JvmStatic
    fun generateImage(content: String, width: Int, height: Int, logo: Bitmap?): Bitmap {
        val modules = encode(content.toByteArray(Charsets.UTF_8))
        val size = modules.size
        val total = size + QUIET_ZONE * 2
        val pixels = IntArray(width * height)
        for (py in 0 until height) {
            for (px in 0 until width) {
                // Integer scaling: version 1 (21 modules, total 25) at width 500 gives 20 pixels
                // per module, and pixels 0–39 map to mx −2 and −1, the white quiet zone.
                val mx = px * total / width - QUIET_ZONE
                val my = py * total / height - QUIET_ZONE
                val dark = mx in 0 until size && my in 0 until size && modules[my][mx]
                pixels[py * width + px] = if (dark) Color.BLACK else Color.WHITE
            }
        }
        // Bitmaps built from a pixel array are immutable, and the Canvas below needs the mutable
        // copy.
        val bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true)
        if (logo != null) {
            val w = width / 5
            val h = height / 5
            Canvas(bitmap).drawBitmap(logo, null, Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), null)
        }
        return bitmap
    }

    private fun rawModules(ver: Int): Int {
        // Counts the modules left after the function patterns: version 1 gives (16+128)+64 = 208,
        // i.e. 26 codewords; version 2 gives 384 − 25 = 359.
        var result = (16 * ver + 128) * ver + 64
        if (ver >= 2) {
            val numAlign = ver / 7 + 2
            result -= (25 * numAlign - 10) * numAlign - 55
            if (ver >= 7) result -= 36
        }
        return result
    }

    private fun dataCodewords(ver: Int) = rawModules(ver) / 8 - ECC_PER_BLOCK[ver] * NUM_BLOCKS[ver]

    private fun encode(data: ByteArray): Array<BooleanArray> {
        // Needs the 4-bit mode, the count field (16 bits only at version 10) and 8 bits per byte.
        // Version 1 holds 128 bits, so it takes up to 14 bytes (12 + 112 = 124).
        val ver = (1..10).firstOrNull { 4 + (if (it < 10) 8 else 16) + data.size * 8 <= dataCodewords(it) * 8 }
            ?: throw IllegalArgumentException("二维码内容过长")
        // 数据位流
        val bits = ArrayList<Boolean>()
        fun append(value: Int, len: Int) = (len - 1 downTo 0).forEach { bits.add((value ushr it) and 1 != 0) }
        append(4, 4)
        append(data.size, if (ver < 10) 8 else 16)
        data.forEach { append(it.toInt() and 0xff, 8) }
        val capacity = dataCodewords(ver) * 8
        // Terminator of up to four zero bits, fewer when less room is left, followed by zeros up
        // to a byte boundary.
        append(0, minOf(4, capacity - bits.size))
        append(0, (8 - bits.size % 8) % 8)
        var pad = 0xEC
        while (bits.size < capacity) {
            append(pad, 8)
            // Toggles the pad byte: 0xEC becomes 0x11 and 0x11 becomes 0xEC.
            pad = pad xor 0xEC xor 0x11
        }
        val codewords = IntArray(bits.size / 8) { i -> (0 until 8).fold(0) { acc, j -> (acc shl 1) or (if (bits[i * 8 + j]) 1 else 0) } }
        return draw(ver, addEcc(ver, codewords))
    }

    private fun addEcc(ver: Int, data: IntArray): IntArray {
        val numBlocks = NUM_BLOCKS[ver]
        val eccLen = ECC_PER_BLOCK[ver]
        val raw = rawModules(ver) / 8
        // When codewords don't split evenly, the long blocks take the extra bytes. Version 9: 292
        // codewords over 5 blocks leaves remainder 2, so 3 short blocks carry 58 − 22 = 36 data
        // bytes and 2 carry 37.
        val numShort = numBlocks - raw % numBlocks
        val shortLen = raw / numBlocks
        val divisor = rsDivisor(eccLen)
        var k = 0
        val blocks = (0 until numBlocks).map { i ->
            val len = shortLen - eccLen + if (i < numShort) 0 else 1
            val dat = data.copyOfRange(k, k + len)
            k += len
            // Short blocks get a 0 placeholder after their data so that all blocks have equal
            // length for interleaving.
            val ecc = rsRemainder(dat, divisor)
            (if (i < numShort) dat + 0 else dat) + ecc
        }
        val result = ArrayList<Int>()
        for (i in blocks[0].indices) {
            for (j in blocks.indices) {
                // Reads column by column across the blocks, skipping the placeholder slot of short
                // blocks.
                if (i != shortLen - eccLen || j >= numShort) result.add(blocks[j][i])
            }
        }
        return result.toIntArray()
    }

    private fun gfMul(x: Int, y: Int): Int {
        var z = 0
        for (i in 7 downTo 0) {
            // GF(2^8) shift-and-add: after a shift, xor with 0x11D clears bit 8, and each set bit
            // of y, highest first, adds x.
            z = (z shl 1) xor ((z ushr 7) * 0x11D)
            z = z xor (((y ushr i) and 1) * x)
        }
        return z
    }

    /**
     * Multiplies 1 by (x − root) degree times for root = 1, 2, 4, …, with xor as subtraction.
     * Coefficients are kept highest first and the leading 1 is left out.
     */
    private fun rsDivisor(degree: Int): IntArray {
        val result = IntArray(degree)
        result[degree - 1] = 1
        var root = 1
        repeat(degree) {
            for (j in 0 until degree) {
                result[j] = gfMul(result[j], root)
                if (j + 1 < degree) result[j] = result[j] xor result[j + 1]
            }
            root = gfMul(root, 2)
        }
        return result
    }

    private fun rsRemainder(data: IntArray, divisor: IntArray): IntArray {
        val result = IntArray(divisor.size)
        for (b in data) {
            // Shift-register long division: the factor is the byte plus the top term, the
            // remainder shifts up, then factor × divisor is added. Empty data leaves all zeros.
            val factor = b xor result[0]
            System.arraycopy(result, 1, result, 0, result.size - 1)
            result[result.size - 1] = 0
            for (i in result.indices) result[i] = result[i] xor gfMul(divisor[i], factor)
        }
        return result
    }

    private fun draw(ver: Int, codewords: IntArray): Array<BooleanArray> {
        val size = ver * 4 + 17
        val modules = Array(size) { BooleanArray(size) }
        // Marks the fixed-pattern modules so that the data placement below skips them.
        val function = Array(size) { BooleanArray(size) }
        fun set(x: Int, y: Int, dark: Boolean) {
            modules[y][x] = dark
            function[y][x] = true
        }
        for (i in 0 until size) {
            set(6, i, i % 2 == 0)
            set(i, 6, i % 2 == 0)
        }
        for ((cx, cy) in listOf(3 to 3, size - 4 to 3, 3 to size - 4)) {
            for (dy in -4..4) for (dx in -4..4) {
                val dist = maxOf(Math.abs(dx), Math.abs(dy))
                // Rings 2 and 4 from the centre are light; ring 4 is the separator and is clipped
                // at the symbol edge.
                if (cx + dx in 0 until size && cy + dy in 0 until size) set(cx + dx, cy + dy, dist != 2 && dist != 4)
            }
        }
        if (ver >= 2) {
            val numAlign = ver / 7 + 2
            // Version 7: 3 centres, step (28+6+1)/4·2 = 16, giving 6, 22, 38; the last is always
            // size − 7.
            val step = (ver * 4 + numAlign * 2 + 1) / (numAlign * 2 - 2) * 2
            val pos = IntArray(numAlign)
            pos[0] = 6
            var p = ver * 4 + 10
            for (i in numAlign - 1 downTo 1) {
                pos[i] = p
                p -= step
            }
            for (i in 0 until numAlign) for (j in 0 until numAlign) {
                if ((i == 0 && j == 0) || (i == 0 && j == numAlign - 1) || (i == numAlign - 1 && j == 0)) continue
                for (dy in -2..2) for (dx in -2..2) set(pos[i] + dx, pos[j] + dy, maxOf(Math.abs(dx), Math.abs(dy)) != 1)
            }
        }
        // 格式信息：纠错等级 M（00）、掩码 0
        var rem = 0
        // The data bits are all zero, so rem stays 0 through all ten steps and format is just
        // 0x5412.
        repeat(10) { rem = (rem shl 1) xor ((rem ushr 9) * 0x537) }
        val format = rem xor 0x5412
        fun bit(v: Int, i: Int) = (v ushr i) and 1 != 0
        // The first copy wraps the top-left finder and skips the timing modules in row and column
        // 6.
        for (i in 0..5) set(8, i, bit(format, i))
        set(8, 7, bit(format, 6))
        set(8, 8, bit(format, 7))
        set(7, 8, bit(format, 8))
        for (i in 9 until 15) set(14 - i, 8, bit(format, i))
        for (i in 0 until 8) set(size - 1 - i, 8, bit(format, i))
        for (i in 8 until 15) set(8, size - 15 + i, bit(format, i))
        set(8, size - 8, true)
        if (ver >= 7) {
            var r = ver
            repeat(12) { r = (r shl 1) xor ((r ushr 11) * 0x1F25) }
            val vbits = (ver shl 12) or r
            for (i in 0 until 18) {
                // Places each bit near the top-right finder and again at the mirrored spot
                // bottom-left.
                val a = size - 11 + i % 3
                val b = i / 3
                set(a, b, bit(vbits, i))
                set(b, a, bit(vbits, i))
            }
        }
        // 数据按之字形放置并应用掩码 0
        var i = 0
        var right = size - 1
        while (right >= 1) {
            if (right == 6) right = 5
            for (vert in 0 until size) {
                for (j in 0..1) {
                    val x = right - j
                    // Direction alternates per column pair; the first pair, right = size − 1, runs
                    // bottom to top.
                    val upward = ((right + 1) and 2) == 0
                    val y = if (upward) size - 1 - vert else vert
                    if (!function[y][x]) {
                        // Modules past the last data bit stay light before the mask.
                        val dark = i < codewords.size * 8 && bit(codewords[i ushr 3], 7 - (i and 7))
                        if (i < codewords.size * 8) i++
                        modules[y][x] = dark xor ((x + y) % 2 == 0)
                    }
                }
            }
            right -= 2
        }
        return modules
    }
}
