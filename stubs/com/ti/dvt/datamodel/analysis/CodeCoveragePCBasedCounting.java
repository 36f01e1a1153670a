// Stand-in for TI's DVT code coverage counting processor: its options and the instruction count the host gave it.
package com.ti.dvt.datamodel.analysis;

import com.ti.dvt.datamodel.core.IDataProcessor;

public class CodeCoveragePCBasedCounting implements IDataProcessor
{
	private final long instructionCount;
	private boolean merge;
	private boolean showTILibrary;
	private boolean optimizedCode;

	public CodeCoveragePCBasedCounting(long instructionCount)
	{
		this.instructionCount = instructionCount;
	}

	public boolean isMerge()
	{
		return merge;
	}

	public void setMerge(boolean merge)
	{
		this.merge = merge;
	}

	public boolean isShowTILibrary()
	{
		return showTILibrary;
	}

	public void setShowTILibrary(boolean showTILibrary)
	{
		this.showTILibrary = showTILibrary;
	}

	public boolean isOptimizedCode()
	{
		return optimizedCode;
	}

	public void setOptimizedCode(boolean optimizedCode)
	{
		this.optimizedCode = optimizedCode;
	}

	public long getInsructionCount()
	{
		return instructionCount;
	}
}
