/*
 * Holds an event's who, what and where strings plus a payload. Each of the first three fields
 * names the mapper class that translates it between layers, and the class only exposes the fields
 * through getters.
 */
package com.weldatro.myhomeplay.open.message;

import ixralin.btcommlib.frame.Deprecated;
import ixralin.btcommlib.frame.NamedType;
import ixralin.btcommlib.frame.Optional;
import ixralin.btcommlib.frame.Required;
import ixralin.btcommlib.frame.Sensitive;
import ixralin.btcommlib.frame.TypedField;

import com.weldatro.myhomeplay.open.mapper.MhpWhatMapper;
import com.weldatro.myhomeplay.open.mapper.MhpWhereMapper;
import com.weldatro.myhomeplay.open.mapper.MhpWhoMapper;

@NamedType(name = "EventStatus")
public class EventStatus {
  @TypedField(type = MhpWhoMapper.class)
  @Deprecated
  public String who;

  /**
   * On decode, MhpWhatMapper strips the ack code plus "#" and returns null when the who is not
   * handled or the value is unmapped.
   */
  @TypedField(type = MhpWhatMapper.class)
  @Optional
  public String what;

  @TypedField(type = MhpWhereMapper.class)
  @Required
  public String where;

  @Sensitive
  public String payload;

  public String getWho() {
    return who;
  }

  public String getWhat() {
    return what;
  }

  public String getWhere() {
    return where;
  }

  public String getPayload() {
    return payload;
  }
}
