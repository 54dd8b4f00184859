/*
 * Picks the event set: EMAIL gets two events beyond PUSH's.
 */
package com.weldatro.myhomeplay.controllers;

/* Package */ enum  NotificationChannel {
    PUSH, EMAIL
}
