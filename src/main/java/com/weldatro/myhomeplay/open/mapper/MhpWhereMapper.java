package com.weldatro.myhomeplay.open.mapper;

import ixralin.btcommlib.codec.DecodeContext;
import ixralin.btcommlib.codec.EncodeContext;

/**
 * Mapper between the where in higher layers and the where in which it's coded in lower layers.
 *
 */
public class MhpWhereMapper {

  /**
   * Identity mapping in both directions: where values pass through unchanged, null included.
   */
  public String getValueToHighLevel(final String valStr, final DecodeContext context) {
    return valStr;
  }

  public String getValueToLowLevel(final String valStr, final EncodeContext context) {
    return valStr;
  }

}
