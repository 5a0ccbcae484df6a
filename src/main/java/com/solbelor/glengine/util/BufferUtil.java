/*
 * Copies a float array into a direct, native-order buffer of 4 bytes per float, rewound to
 * position 0 so GL reads from the start.
 */
package com.solbelor.glengine.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class BufferUtil
{
	public static FloatBuffer toFloatBuffer(float[] array)
	{
		ByteBuffer buff = ByteBuffer.allocateDirect(4 * array.length);
		buff.order(ByteOrder.nativeOrder());

		FloatBuffer fBuff = buff.asFloatBuffer();

		fBuff.put(array);
		fBuff.position(0);
		return fBuff;
	}
}
