/*
 * Holds an event about one dimension of a device: who, where, the dimension and its values, plus a
 * payload, read through getters. Where and the values pass through their mappers unchanged.
 */
package com.weldatro.myhomeplay.open.message;

import ixralin.btcommlib.frame.Deprecated;
import ixralin.btcommlib.frame.PrimaryField;
import ixralin.btcommlib.frame.Required;
import ixralin.btcommlib.frame.Sensitive;
import ixralin.btcommlib.frame.NamedType;
import ixralin.btcommlib.frame.SecondaryField;
import ixralin.btcommlib.frame.TypedField;

import com.weldatro.myhomeplay.open.mapper.MhpDimValuesMapper;
import com.weldatro.myhomeplay.open.mapper.MhpDimensionMapper;
import com.weldatro.myhomeplay.open.mapper.MhpWhereMapper;
import com.weldatro.myhomeplay.open.mapper.MhpWhoMapper;

@NamedType(name = "EventStatusDimension")
public class EventStatusDimension {
  @TypedField(type = MhpWhoMapper.class)
  @Deprecated
  public String who;

  @TypedField(type = MhpWhereMapper.class)
  @Required
  public String where;

  /**
   * Decoding drops a leading "#" and splits on "#". For a Management, Termo or Upgrade who, code C
   * with parts 21 and 5 becomes C's name plus " 21 5". Automation keeps only the name, and any
   * other who or an unknown code throws.
   */
  @SecondaryField
  @TypedField(type = MhpDimensionMapper.class)
  public String dimension;

  @PrimaryField
  @TypedField(type = MhpDimValuesMapper.class)
  public String[] dimValues;

  @Sensitive
  public String payload;

  public String getWho() {
    return who;
  }

  public String getWhere() {
    return where;
  }

  public String getDimension() {
    return dimension;
  }

  public String[] getDimValues() {
    return dimValues;
  }

  public String getPayload() {
    return payload;
  }
}
