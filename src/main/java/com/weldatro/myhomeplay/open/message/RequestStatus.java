/*
 * Holds a status request addressed only by who and where, both filled through setters.
 */
package com.weldatro.myhomeplay.open.message;

import ixralin.btcommlib.frame.Deprecated;
import ixralin.btcommlib.frame.NamedType;
import ixralin.btcommlib.frame.Required;
import ixralin.btcommlib.frame.TypedField;

import com.weldatro.myhomeplay.open.mapper.MhpWhereMapper;
import com.weldatro.myhomeplay.open.mapper.MhpWhoMapper;

@NamedType(name = "RequestStatus")
public class RequestStatus {
  /**
   * MhpWhoMapper throws CommunicationException for a name outside its seven categories.
   */
  @TypedField(type = MhpWhoMapper.class)
  @Deprecated
  public String who;
  
  @TypedField(type = MhpWhereMapper.class)
  @Required
  public String where;

  public void setWho(final String who) {
    this.who = who;
  }

  public void setWhere(final String where) {
    this.where = where;
  }

}
