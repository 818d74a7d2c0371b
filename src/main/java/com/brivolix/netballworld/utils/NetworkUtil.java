/*
 * Empty class: it declares no fields, constructors or methods.
 */
package com.brivolix.netballworld.utils;

public class NetworkUtil {
}
