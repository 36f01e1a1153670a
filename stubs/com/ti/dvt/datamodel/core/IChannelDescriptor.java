// Stand-in for TI's DVT data model: the fields of a buffer's records.
package com.ti.dvt.datamodel.core;

public interface IChannelDescriptor
{
	int getFieldIndex(String fieldName);
}
