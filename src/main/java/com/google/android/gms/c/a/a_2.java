/*
 * Empty public class implementing the z interface, with no members of its own.
 */
package com.google.android.gms.c.a;

import com.google.android.gms.b.z;

public class a_2
  implements z
{
}
