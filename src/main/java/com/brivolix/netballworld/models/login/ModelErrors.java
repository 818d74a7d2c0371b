/*
 * Empty type; Gson by default ignores any JSON keys mapped onto it.
 */
package com.brivolix.netballworld.models.login;

public class ModelErrors {
}
