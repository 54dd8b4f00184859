/*
 * Holds an outgoing request as who, what and where strings filled through setters, each naming the
 * mapper that encodes it; where is passed through unchanged.
 */
package com.weldatro.myhomeplay.open.message;

import ixralin.btcommlib.frame.Deprecated;
import ixralin.btcommlib.frame.NamedType;
import ixralin.btcommlib.frame.Optional;
import ixralin.btcommlib.frame.Required;
import ixralin.btcommlib.frame.TypedField;

import com.weldatro.myhomeplay.open.mapper.MhpWhatMapper;
import com.weldatro.myhomeplay.open.mapper.MhpWhereMapper;
import com.weldatro.myhomeplay.open.mapper.MhpWhoMapper;

@NamedType(name = "Request")
public class Request {
  @TypedField(type = MhpWhoMapper.class)
  @Deprecated
  public String who;

  /**
   * On encode, a what with a Scenario who is sent as is, while an unmapped what or an unhandled
   * who throws CommunicationException.
   */
  @TypedField(type = MhpWhatMapper.class)
  @Optional
  public String what;

  @TypedField(type = MhpWhereMapper.class)
  @Required
  public String where;

  public String getWho() {
    return who;
  }

  public void setWho(final String who) {
    this.who = who;
  }

  public String getWhat() {
    return what;
  }

  public void setWhat(final String what) {
    this.what = what;
  }

 public void setWhere(final String where) {
    this.where = where;
  }
}
