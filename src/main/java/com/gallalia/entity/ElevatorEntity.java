/*
 * Serializable record of one elevator: an id plus a Bluetooth name and MAC address.
 */
package com.gallalia.entity;

import java.io.Serializable;

/**
 * 电梯实体类
 */
public class ElevatorEntity implements Serializable
{
    public String Id;                     //电梯Id
    public String BluetoothName;          //电梯蓝牙Name
    public String BluetoothMac;           //电梯蓝牙Mac

}
