// Stand-in for TI's DVT logger: traces through java.util.logging at FINER.
package com.ti.dvt.util.logging.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DVTLogger
{
	private final Logger logger;

	private DVTLogger(String name)
	{
		logger = Logger.getLogger(name);
	}

	public static DVTLogger getLogger(String name)
	{
		return new DVTLogger(name);
	}

	public void trace(String className, String method, Object param, String message)
	{
		logger.logp(Level.FINER, className, method, message, param);
	}
}
