/*
 * Holds a request for one dimension of a device, addressed by who and where and filled through
 * setters.
 */
package com.weldatro.myhomeplay.open.message;

import ixralin.btcommlib.frame.Deprecated;
import ixralin.btcommlib.frame.NamedType;
import ixralin.btcommlib.frame.Required;
import ixralin.btcommlib.frame.SecondaryField;
import ixralin.btcommlib.frame.TypedField;

import com.weldatro.myhomeplay.open.mapper.MhpDimensionMapper;
import com.weldatro.myhomeplay.open.mapper.MhpWhereMapper;
import com.weldatro.myhomeplay.open.mapper.MhpWhoMapper;

@NamedType(name = "RequestDimension")
public class RequestDimension {
  @TypedField(type = MhpWhoMapper.class)
  @Deprecated
  public String who;
  
  @TypedField(type = MhpWhereMapper.class)
  @Required
  public String where;

  /**
   * Encoding splits on spaces and joins the dimension code and the following values with "#". Only
   * Automation, Management, Termo and Upgrade whos are mapped, and anything else throws.
   */
  @SecondaryField
  @TypedField(type = MhpDimensionMapper.class)
  public String dimension;

  public void setWho(final String who) {
    this.who = who;
  }

  public void setWhere(final String where) {
    this.where = where;
  }

  public void setDimension(final String dimension) {
    this.dimension = dimension;
  }

}
