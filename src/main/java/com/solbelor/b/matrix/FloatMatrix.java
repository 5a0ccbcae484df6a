/*
 * Holds a one-row, three-column float table in which every cell starts at 1.
 */
package com.solbelor.b.matrix;

public class FloatMatrix {

	protected float[][] values;

	public FloatMatrix() {
		this.values = new float[1][3];
		for (int i = 0; i <= 0; i++)
			for (int j = 0; j < 3; j++)
				this.values[i][j] = 1f;
	}

}
