/*
 * Declares an empty model type with no fields, behavior or state.
 */
package com.brivolix.netballworld.models;

public class Video {

}
