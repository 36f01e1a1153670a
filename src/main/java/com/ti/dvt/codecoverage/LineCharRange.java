package com.ti.dvt.codecoverage;

/**
 * The start and end character offsets of one line of a source file.
 */
public class LineCharRange
{
	public final int start;
	public final int end;

	/**
	 * Both values are stored as given; the constructor checks neither.
	 */
	public LineCharRange(int start, int end)
	{
		this.start = start;
		this.end = end;
	}
}
