/*
 * Package-private status with two values, KO and OK.
 */
package ixralin.btcommlib.channel;

enum OpenStatus {KO, OK}
