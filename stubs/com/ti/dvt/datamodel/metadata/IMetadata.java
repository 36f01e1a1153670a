// Stand-in for TI's DVT data model: a piece of metadata.
package com.ti.dvt.datamodel.metadata;

public interface IMetadata
{
}
