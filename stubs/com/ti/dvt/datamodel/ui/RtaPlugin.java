// Stand-in for TI's DVT UI plug-in: its bundle is the system bundle of an Equinox framework started on first use.
package com.ti.dvt.datamodel.ui;

import java.nio.file.Files;
import java.util.Map;
import java.util.ServiceLoader;

import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public class RtaPlugin
{
	private static final RtaPlugin plugin = new RtaPlugin();
	private Framework framework;

	public static RtaPlugin getDefault()
	{
		return plugin;
	}

	public synchronized Bundle getBundle()
	{
		if (framework == null)
		{
			try
			{
				String storage = Files.createTempDirectory("rta").toString(); //$NON-NLS-1$
				framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(Constants.FRAMEWORK_STORAGE, storage, "osgi.framework.activeThreadType", "daemon")); //$NON-NLS-1$ //$NON-NLS-2$
				framework.init();
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		}
		return framework;
	}
}
