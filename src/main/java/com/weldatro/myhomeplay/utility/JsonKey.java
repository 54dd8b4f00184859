/*
 * Plain enum of key names with no attached values; NONE is declared first, so its ordinal is 0.
 */
package com.weldatro.myhomeplay.utility;

public enum JsonKey {

    NONE,

	obj,
	ist,
    cid,
	id,
    descr,
	where,
	icon,
	uii,
	container,
	img,
	link,
	name,
    gateway_id,
	plant_id,
	color,
	num,
	mon,
	tue,
	wed,
	thu,
	fri,
	sat,
	sun,
	operand,
	mhp_scenario,
	timer_trigger,
	hours,
	minute,
	days,
	time,
	device,
	device_trigger,
	actions,
	action,
	open
	
}
