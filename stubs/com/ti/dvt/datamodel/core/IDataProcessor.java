// Stand-in for TI's DVT data model: a data processor of an analysis feature.
package com.ti.dvt.datamodel.core;

public interface IDataProcessor
{
}
