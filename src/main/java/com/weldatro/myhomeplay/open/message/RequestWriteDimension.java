/*
 * Holds a request that writes values into one dimension of a device, carrying who, where, the
 * dimension name and the value array, all filled through setters.
 */
package com.weldatro.myhomeplay.open.message;

import ixralin.btcommlib.frame.Deprecated;
import ixralin.btcommlib.frame.NamedType;
import ixralin.btcommlib.frame.PrimaryField;
import ixralin.btcommlib.frame.Required;
import ixralin.btcommlib.frame.SecondaryField;
import ixralin.btcommlib.frame.TypedField;

import com.weldatro.myhomeplay.open.mapper.MhpDimValuesMapper;
import com.weldatro.myhomeplay.open.mapper.MhpDimensionMapper;
import com.weldatro.myhomeplay.open.mapper.MhpWhereMapper;
import com.weldatro.myhomeplay.open.mapper.MhpWhoMapper;

@NamedType(name = "RequestWriteDimension")
public class RequestWriteDimension {
  @TypedField(type = MhpWhoMapper.class)
  @Deprecated
  public String who;

  @TypedField(type = MhpWhereMapper.class)
  @Required
  public String where;

  /**
   * For an Automation who, MhpDimensionMapper returns only the dimension code and drops any
   * space-separated values after the name.
   */
  @SecondaryField
  @TypedField(type = MhpDimensionMapper.class)
  public String dimension;

  /**
   * MhpDimValuesMapper returns the array it is given, so these values reach the lower layer
   * unchanged.
   */
  @PrimaryField
  @TypedField(type = MhpDimValuesMapper.class)
  public String[] dimValues;

  public void setWho(final String who) {
    this.who = who;
  }

  public void setDimValues(final String[] dimValues) {
    this.dimValues = dimValues;
  }

  public void setWhere(final String where) {
    this.where = where;
  }

  public void setDimension(final String dimension) {
    this.dimension = dimension;
  }

}
