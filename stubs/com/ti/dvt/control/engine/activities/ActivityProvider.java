// Stand-in for TI's DVT control engine activity provider: keeps the activities it registers with the host.
package com.ti.dvt.control.engine.activities;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public abstract class ActivityProvider
{
	private final List<IActivity> registeredActivities = new ArrayList<IActivity>();

	protected void addActivity(IActivity activity)
	{
		registeredActivities.add(activity);
	}

	public List<IActivity> getRegisteredActivities()
	{
		return registeredActivities;
	}

	public abstract TreeSet<IActivity> getActivities();

	public abstract TreeSet<IActivity> getUseCaseActivities();
}
