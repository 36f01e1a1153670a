// Stand-in for TI's DVT control engine activity interface.
package com.ti.dvt.control.engine.activities;

public interface IActivity
{
	void enable();

	void disable();

	Object getProperty(String name);

	void setProperty(String name, Object value);
}
