/*
 * Setup steps; GatewayCreation and ReplaceGatewayInfo are alternative branches before
 * GatewayAssociation.
 */
package com.weldatro.myhomeplay.controller;

public enum SetupStep{
    None, GatewayDiscovery, GatewayCreation, ReplaceGatewayInfo, GatewayAssociation, SetupDateTime;
}
