/*
 * Puts workspace markers of one marker type on each source line that a coverage buffer reports as
 * covered, and removes them again. registerCodeCoverageClient adds the toolbar actions to the
 * listed views, and computeColumnIndexes finds the buffer's file, line and coverage columns;
 * marking does nothing while any of those indexes is -1. All state lives in the passed
 * CodeCoverageInfo: a map of created markers keyed "file:line" and a per-file cache of line
 * character ranges. onCodeCoverageAFEnd deletes the markers and empties that cache.
 */
package com.ti.dvt.codecoverage;

import com.ti.dvt.codecoverage.actions.CodeCoverageLineColoringAction;
import com.ti.dvt.codecoverage.actions.MergeCodeCoverageAction;
import com.ti.dvt.codecoverage.actions.ShowInstructionsCoverageCoverageAction;
import com.ti.dvt.codecoverage.actions.ShowLibraryCodeCoverageAction;
import com.ti.dvt.datamodel.core.IBuffer;
import com.ti.dvt.util.logging.logging.DVTLogger;
import com.ti.util.ui.PartManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.IToolBarManager;

@SuppressWarnings("nls")
public class CodeCoveragePlugin
{
	public static final String MARKER_TYPE = "com.ti.dvt.codecoverage.coveredLine";

	private static final DVTLogger dvtLogger = DVTLogger.getLogger("CodeCoveragePlugin");

	public static void registerCodeCoverageClient(CodeCoverageInfo codeCoverageInfo)
	{
		codeCoverageInfo.lineColoringAction = new CodeCoverageLineColoringAction(codeCoverageInfo);
		codeCoverageInfo.mergeAction = new MergeCodeCoverageAction(codeCoverageInfo);
		codeCoverageInfo.showLibrariesAction = new ShowLibraryCodeCoverageAction(codeCoverageInfo);
		// This action is not stored in codeCoverageInfo, so it is reachable only through the
		// toolbars below.
		ShowInstructionsCoverageCoverageAction showInstructionsAction = new ShowInstructionsCoverageCoverageAction(codeCoverageInfo);

		// Brings the toggle in line with the saved state and, if coloring is on, draws markers at
		// once.
		codeCoverageInfo.lineColoringAction.setChecked(codeCoverageInfo.lineColoringState);
		if (codeCoverageInfo.lineColoringState)
		{
			onCodeCoverageLineColoringAction(codeCoverageInfo);
		}

		// Every listed view gets the same four action instances; update(true) forces each toolbar
		// to refresh.
		for (String viewID : codeCoverageInfo.viewIDs)
		{
			IToolBarManager toolBarManager = PartManager.getToolBarManager(viewID);
			toolBarManager.add(codeCoverageInfo.lineColoringAction);
			toolBarManager.add(codeCoverageInfo.mergeAction);
			toolBarManager.add(codeCoverageInfo.showLibrariesAction);
			toolBarManager.add(showInstructionsAction);
			toolBarManager.update(true);
		}
	}

	public static void computeColumnIndexes(CodeCoverageInfo codeCoverageInfo)
	{
		// onCodeCoverageLineColoringAction treats an index of -1 as a missing column and marks
		// nothing.
		codeCoverageInfo.channelDescriptor = codeCoverageInfo.lineCoverageBuffer.getChannelDescriptor();
		codeCoverageInfo.fileNameColumnIndex = codeCoverageInfo.channelDescriptor.getFieldIndex("File Name");
		codeCoverageInfo.lineNumberColumnIndex = codeCoverageInfo.channelDescriptor.getFieldIndex("Line Number");
		codeCoverageInfo.coverageColumnIndex = codeCoverageInfo.channelDescriptor.getFieldIndex("Coverage");

		// Redraws the markers using the new column indexes when coloring is on.
		if (codeCoverageInfo.lineColoringState)
		{
			onCodeCoverageLineColoringAction(codeCoverageInfo);
		}
	}

	public static void onCodeCoverageLineColoringAction(CodeCoverageInfo codeCoverageInfo)
	{
		// Old markers go first, so turning coloring off or a missing column leaves no stale
		// markers behind.
		deleteMarkers(codeCoverageInfo);
		if (!codeCoverageInfo.lineColoringState || codeCoverageInfo.fileNameColumnIndex == -1
			|| codeCoverageInfo.lineNumberColumnIndex == -1 || codeCoverageInfo.coverageColumnIndex == -1)
		{
			return;
		}

		IBuffer buffer = codeCoverageInfo.lineCoverageBuffer;
		for (int record = 0; record < buffer.getSize(); record++)
		{
			/**
			 * The coverage text is parsed as a double, so "0" or "0.0" skips the record; only
			 * positive values get a marker.
			 */
			if (Double.parseDouble(buffer.getValue(record, codeCoverageInfo.coverageColumnIndex).toString()) <= 0)
			{
				continue;
			}
			String fileName = buffer.getValue(record, codeCoverageInfo.fileNameColumnIndex).toString();
			int lineNumber = Integer.parseInt(buffer.getValue(record, codeCoverageInfo.lineNumberColumnIndex).toString());
			/**
			 * Tries the name as given, then against each source path in turn.
			 */
			File file = findSourceFile(fileName, codeCoverageInfo.sourcePaths);
			if (file == null)
			{
				continue;
			}
			/**
			 * A file outside the workspace gives null and is skipped, since a marker needs a
			 * workspace resource.
			 */
			IFile workspaceFile = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(file.getAbsolutePath()));
			if (workspaceFile == null)
			{
				continue;
			}
			try
			{
				ArrayList<LineCharRange> lineCharRanges = getLineCharRanges(codeCoverageInfo, file);
				if (lineNumber < 1 || lineNumber > lineCharRanges.size())
				{
					continue;
				}
				LineCharRange lineCharRange = lineCharRanges.get(lineNumber - 1);
				IMarker marker = workspaceFile.createMarker(MARKER_TYPE);
				marker.setAttribute(IMarker.LINE_NUMBER, lineNumber);
				marker.setAttribute(IMarker.CHAR_START, lineCharRange.start);
				marker.setAttribute(IMarker.CHAR_END, lineCharRange.end);
				// Keyed by the buffer's file name plus line, such as "main.c:12", so deleteMarkers
				// can reach every marker later.
				codeCoverageInfo.fileline2MarkerMap.put(fileName + ":" + lineNumber, marker);
			}
			catch (IOException | CoreException e)
			{
				// An unreadable file or a failed marker call is only logged, and the loop moves on
				// to the next record.
				dvtLogger.trace(CodeCoveragePlugin.class.getName(), "onCodeCoverageLineColoringAction", file, e.toString());
			}
		}
	}

	public static void onCodeCoverageAFEnd(CodeCoverageInfo codeCoverageInfo)
	{
		deleteMarkers(codeCoverageInfo);
		// Dropping the cached ranges makes the next coloring pass read the source files again.
		codeCoverageInfo.file2LineCharRangeMap.clear();
	}

	private static void deleteMarkers(CodeCoverageInfo codeCoverageInfo)
	{
		// A marker that fails to delete is logged, and the map is still cleared afterwards.
		for (IMarker marker : codeCoverageInfo.fileline2MarkerMap.values())
		{
			try
			{
				marker.delete();
			}
			catch (CoreException e)
			{
				dvtLogger.trace(CodeCoveragePlugin.class.getName(), "deleteMarkers", marker, e.toString());
			}
		}
		codeCoverageInfo.fileline2MarkerMap.clear();
	}

	private static File findSourceFile(String fileName, String[] sourcePaths)
	{
		// With name "src/a.c" and paths {"/p1", "/p2"}, this tries src/a.c, then /p1/src/a.c, then
		// /p2/src/a.c, stopping at the first regular file.
		File file = new File(fileName);
		for (int i = 0; !file.isFile() && sourcePaths != null && i < sourcePaths.length; i++)
		{
			file = new File(sourcePaths[i], fileName);
		}
		// Gives null when no candidate is a regular file, which includes every failed lookup when
		// sourcePaths is null.
		return file.isFile() ? file : null;
	}

	private static ArrayList<LineCharRange> getLineCharRanges(CodeCoverageInfo codeCoverageInfo, File file) throws IOException
	{
		// The cache is keyed by File.getPath, so one file reached through two different path
		// strings is read twice.
		ArrayList<LineCharRange> lineCharRanges = codeCoverageInfo.file2LineCharRangeMap.get(file.getPath());
		if (lineCharRanges == null)
		{
			lineCharRanges = new ArrayList<LineCharRange>();
			// The bytes are decoded with the platform default charset, and the offsets are char
			// indexes into that string.
			String text = new String(Files.readAllBytes(file.toPath()));
			int start = 0;
			// The loop runs to i == length so that text after the last newline becomes the final
			// line. For example, "ab\r\ncd" gives the ranges (0,2) and (4,6).
			for (int i = 0; i <= text.length(); i++)
			{
				if (i == text.length() || text.charAt(i) == '\n')
				{
					// A CR just before the LF is left out of the range; the i > start test avoids
					// reading index -1 at the start of the text.
					int end = (i > start && text.charAt(i - 1) == '\r') ? i - 1 : i;
					lineCharRanges.add(new LineCharRange(start, end));
					start = i + 1;
				}
			}
			codeCoverageInfo.file2LineCharRangeMap.put(file.getPath(), lineCharRanges);
		}
		return lineCharRanges;
	}
}
